/*
 * Wraps a document as a 200 OK response whose body is that document's serialisation. setDocument
 * also records the document's content type as the Content-Type header, and both getBodyAsString
 * and toString go through writeTo.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;

/**
 * デフォルトのレスポンスコンテキストクラス
 *<br/><br/>
<div lang="ja">
ドキュメントをBodyに持つデフォルトのレスポンスコンテキストクラス
</div>
 */
public class DefaultResponseContext extends AbstractResponseContext {
  protected Document document;

  /**
   * コンストラクタ
   * <br/><br/>
   */
  public DefaultResponseContext() {
    // Leaves the document null. setDocument must be called before the body is written or read,
    // because writeTo calls the document with no null check.
    this(null);
  }

  /**
   * コンストラクタ
   * 引数に指定されたドキュメントをレスポンスボディにセットし、
   * ステータスとステータステキストをそれぞれ「200」と「OK」にセットする。
   * <br/><br/>
   * @param doc　ドキュメント
   */
  public DefaultResponseContext(final Document doc) {
    setStatus(200, "OK");
    setDocument(doc);
  }

  /**
   * レスポンスボディを文字列取得する
   * @{inheritDoc}
   */
  @Override
  public String getBodyAsString() {
    final ByteArrayOutputStream os = new ByteArrayOutputStream();
    String result = "";
    try {
      writeTo(os);
      // Decodes the body as UTF-8. An IOException yields the empty string rather than a partial
      // body.
      result = new String(os.toByteArray(), "UTF-8");
    } catch (final IOException e) {
    }
    return result;
  }

  /**
   * レスポンスボディに含んでいるドキュメントを取得する
   * @{inheritDoc}
   */
  @Override
  public Document getDocument() {
    return document;
  }

  /**
   * ドキュメントをセットする。
   * <br/><br/>
   * @param document　ドキュメント
   */
  public void setDocument(final Document document) {
    this.document = document;
    if (document != null) {
      // Only a non-null document adds a Content-Type header.
      addHeader("Content-Type", document.getContentType());
    }
  }

  /**
   * レスポンスの内容を、文字列に変換して返す。
   * @{inheritDoc}
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    // Writes the status line, then headers one per line, then a blank line, then the body, each
    // line ending in CRLF; for this class the dump starts with "200 OK" unless the status was
    // changed.
    sb.append(getStatus()).append(' ').append(getStatusText()).append("\r\n");
    for (final Iterator i = getHeaders().entrySet().iterator(); i.hasNext();) {
      final Map.Entry e = (Map.Entry) i.next();
      sb.append((String) e.getKey()).append(": ").append((String) e.getValue())
        .append("\r\n");
    }
    sb.append("\r\n").append(getBodyAsString());
    return sb.toString();
  }

  /**
   * HTTPレスポンスの内容(バイト配列データ)をストリームに書き込む。
   * <br/><br/>
   * @param outputStream 出力ストリーム
   * @throws IOException
   */
  @Override
  public void writeTo(final OutputStream outputStream) throws IOException {
    document.writeTo(outputStream);
  }
}
