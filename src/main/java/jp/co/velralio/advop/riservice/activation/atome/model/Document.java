package jp.co.velralio.advop.riservice.activation.atome.model;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util.FileUtil;

/**
 * Holds a body as a Writable together with its content type. When built from an Element, that root
 * is the body and the type is always application/atom+xml.
 */
public class Document  {
	  
/**
 * 内容書き込み手順を表す。
 */
public static interface Writable {
	  
		public abstract void writeTo(OutputStream output) throws IOException;
		  
	  }
  
	private Writable content;
	private String contentType;
	private Element root;
	private String uri;
	  
	/**
	 * 形式の指定されていないファイルに基づいた新しいドキュメントを作成する。
	 * このDocumentは、fileを読みこんだ"text/plain; charset=utf-8"形式となる。
	 *
	 * @param file ファイルオブジェクト
	 */
	public Document(final File file) {  
		this(file, "text/plain; charset=utf-8");
	}
	  
	/**
	 * 指定ファイルと形式に基づいた新しいドキュメントを作成する。
	 *
	 * @param file ファイルオブジェクト 
	 * @param contentType 内容形式
	 */
	public Document(final File file, String contentType) {  
		// The file is opened again on every write, so this document can be written more than once.
		this.content = new Writable() {  
			public void writeTo(OutputStream output) throws IOException {  
				try {  
					// The file is opened inside doPrivileged. Its checked failure arrives wrapped
					// and is unwrapped back to the IOException that the FileInputStream
					// constructor threw.
					Document.this.writeTo(output, (FileInputStream) AccessController.doPrivileged(new PrivilegedExceptionAction() {  
						public Object run() throws Exception {  
							return new FileInputStream(file);  
						}  
					}));  
				} catch(PrivilegedActionException error) {  
					throw (IOException)error.getException();  
				}  
			}  
		};  
		this.contentType = contentType;  
	}  
	  
	/**
	 * 形式の指定されていない入力ストリームに基づいた新しいドキュメントを作成する。
	 * このDocumentは、inputを読みこんだ"text/plain; charset=utf-8"形式となる。
	 *
	 * @param input 後から使用される入力ストリーム
	 */
	public Document(final InputStream input) {
		this(input, "text/plain; charset=utf-8");
	}

	/**
	 * 指定入力ストリームと形式に基づいた新しいドキュメントを作成する。
	 *
	 * @param input 後から使用される入力ストリーム
	 * @param contentType 内容形式
	 */
	public Document(final InputStream input, String contentType) {
		// The stream is read to the end and closed by the first write, so only the first write
		// yields the content.
		this.content = new Writable() {
			public void writeTo(OutputStream output) throws IOException {
				Document.this.writeTo(output, input);
			}
		};
		this.contentType = contentType;
	}

	/**
	 * 形式の指定されていないテキストに基づいた新しいドキュメントを作成する。
	 * このDocumentは、textを読みこんだ"text/plain; charset=utf-8"形式となる。
	 *
	 * @param text テキスト
	 */
	public Document(final String text) {
		this(text, "text/plain; charset=utf-8");
	}
	  
	/**
	 * 指定文字列と形式に基づいた新しいドキュメントを作成する。
	 *
	 * @param text テキスト
	 * @param contentType 内容形式
	 */
	public Document(final String text, String contentType) {
		this.content = new Writable() {
			public void writeTo(OutputStream output) throws IOException {
				// The text is encoded as UTF-8 on each write, which matches the default
				// charset=utf-8 type.
				Document.this.writeTo(output, new ByteArrayInputStream(text.getBytes("UTF-8")));
			}
		};
		this.contentType = contentType;
	}
	  
	/**
	 * 形式の指定されていないテキストに基づいた新しいドキュメントを作成する。
	 * このDocumentは、textを読み込んだ"text/plain; charset=utf-8"形式となる。
	 *
	 * @param text Writable
	 */
	public Document(final Writable text) {  
		this(text, "text/plain; charset=utf-8");
	}
	  
	/**
	 * 指定テキストと形式に基づいた新しいドキュメントを作成する。
	 *
	 * @param text Writable
	 * @param contentType 内容形式
	 */
	public Document(final Writable text, String contentType) {  
		this.content = text;  
		this.contentType = contentType;  
	}
	  
	/**
	 * XML構成の要素に基づいた新しいドキュメントを作成する。
	 *
	 * @param root ルート要素
	 */
	public Document(Element root) {
		this(root, null);
	}
	  
	/**
	 * XML構成の要素とURIに基づいた新しいドキュメントを作成する。
	 *
	 * @param root ルート要素
	 * @param uri URI
	 */
	public Document(Element root, String uri) {
		this.content = new Writable() {
			public void writeTo(OutputStream output) throws IOException {
				Document.this.root.writeTo(output);
			}
		};
		this.contentType = "application/atom+xml";
		this.root = root;
		// root must not be null. Linking it back lets resolveUri on the root fall back to
		// getUri().
		this.root.setDocument(this);
		this.uri = uri;
	}
	  
	/**
	 * ドキュメント内容を書き込む。
	 *
	 * @param output 内容の書き込み先
	 * @param input ドキュメント本文の入力
	 */
	private void writeTo(OutputStream output, InputStream input) throws IOException {  
		// The input is wrapped only when it is not already buffered.
		InputStream bis = (input instanceof BufferedInputStream)
				? input 
				: new BufferedInputStream(input, FileUtil.buffer);
				  
		try {
			byte[] buffer = new byte[FileUtil.buffer];
			while (true) {
				int length = bis.read(buffer);
				if (length == -1) {
					break;
				}
				
				output.write(buffer, 0, length);
			}
		} finally {
			// Both streams are closed here, including the caller's output, so nothing can be
			// appended after this returns.
			bis.close();
			output.close();
		}
	}
	  
	/**
	 * ドキュメント内容の文字列を返す。
	 *
	 * @return ドキュメントの内容。
	 */
	public String getContentString() {
		String contentString = null;
		
		if (contentType != null && (
				contentType.startsWith("text/") ||
				contentType.endsWith("+xml") ||
				contentType.endsWith("/xml"))) {
				  
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// writeTo logs a write failure and throws it. A failed read therefore
				// gives null.
				writeTo(baos);
				contentString = baos.toString("UTF-8");
			} catch (IOException e) {
				// no contentString;
			} finally {
				try {
					baos.close();
				} catch (IOException e2) {
					// no contentString;
				}
			}
		}
		return contentString;
	}
	  
	/**
	 * 内容形式を参照する。
	 *
	 * @return 内容形式
	 */
	public String getContentType() {
		return contentType;
	}
	  
	/**
	 * 最終更新日時を返す
	 */
	public Date getLastModified() {
		return null;
	}
	  
	/**
	 * ルート要素を取得する。
	 *
	 * @return ルート要素、またはルート無しならnull
	 */
	public Element getRoot() {
		return root;
	}
	  
	public String getUri() {
		return uri;
	}
	  
	/**
	 * 内容形式を設定する。
	 *
	 * @param contentType 内容形式
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	  
	/**
	 * 内容を指定出力先に出力する。
	 *
	 * @param output 出力先
	 */
	public void writeTo(OutputStream output) throws IOException {
		// An IOException is logged and rethrown. The output is closed in every case, including
		// success.
		try {  
			content.writeTo(output);
			output.flush();
		} catch (IOException e) {
			Log.e("RIS:Srv:act", e.getMessage());
			throw e;
		} finally {  
			try {  
				output.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
