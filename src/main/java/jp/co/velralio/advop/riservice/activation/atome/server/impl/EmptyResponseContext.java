/*
 * Represents a response that has a status and status text but no body. Every body accessor returns
 * empty or null, and each writeTo overload writes nothing, so a caller that sizes the body from
 * getBodyAsString sets a length of 0.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

import java.io.OutputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;

/**
 * Bodyにドキュメントを含まないレスポンスコンテキストクラス
 *
 */
public class EmptyResponseContext extends AbstractResponseContext {

	private static final long serialVersionUID = 501903730690870557L;
	
	/**
	 * コンストラクタ
	 * ステータスを指定し、ステータステキストは空文字にする。
	 * <br/><br/>
	 * @param status　ステータス
	 */
	public EmptyResponseContext(int status) {
		// Sets the inherited fields directly rather than through setStatus; the one-argument form
		// leaves the status text empty.
		this.status = status;
		this.statusText = "";
	}

	/**
	 * コンストラクタ
	 * ステータスとステータステキストを指定する。
	 * <br/><br/>
	 * @param status　ステータス
	 * @param statusText　ステータステキスト
	 */
	public EmptyResponseContext(int status, String statusText) {
		this(status);
		this.statusText = statusText;
	}
	
	/**
	 * ボディが無いので空文字を返す
	 * @{inheritDoc}
	 */
	@Override
	public String getBodyAsString() {
		return "";
	}

	/**
	 * ボディが無いのでnullを返す。
	 * @{inheritDoc}
	 */
	@Override
	public Document getDocument() {
		return null;
	}

	/**
	 * なにも処理しない。
	 */
	public void writeTo() {
		
	}
	
	/**
	 * @{inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getStatus()).append(' ').append(getStatusText()).append("\r\n");
		for(Iterator i = getHeaders().entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry)i.next();
			sb.append((String)e.getKey()).append(": ").append((String)e.getValue()).append("\r\n");
		}
		// With no body, the dump ends with the blank line after the headers plus one more CRLF.
		return sb.append("\r\n").append("\r\n").toString();
	}
  
  @Override
  public void writeTo(final OutputStream os) {
  }

  public void writeTo(final Writer out) {
  }

}
