package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

/**
 * An Atom entry. writeTo fixes the order of its children: the Container part, content, published,
 * source, summary, errInfo, app:control, app:edited, then extensions.
 */
public class Entry extends Container {
	
	private static final long serialVersionUID = 7185081093928901679L;
	private Content content;
	private DateElement published, edited;
	private Source source;
	private Text summary, errInfo;
	private Control control;
	
	/**
	 * Create an Entry.
	 */
	public Entry() {}
	
	/**
	 * Create an Entry.
	 *
	 * @param id Entry ID(URI)
	 * @param title Entryのタイトル
	 */
	public Entry(String id, String title) {
		// updated is set to the current time.
		super.init(id, new Date(), title, null);
	}
	
	/**
	 * Create an Entry.
	 *
	 * @param id Entry ID(URI)
	 * @param updated Entry更新日時
	 * @param title Entryのタイトル
	 */
	public Entry(String id, Date updated, String title) {
		super.init(id, updated, title, null);
	}
	
	/**
	 * Create an Entry.
	 *
	 * @param id Entry ID(URI)
	 * @param updated Entry更新日時
	 * @param title Entryのタイトル
	 */	
	public Entry(String id, Date updated, Text title) {
		super.init(id, updated, title, null);
	}
	
	/**
	 * Create an Entry.
	 *
	 * @param id Entry ID(URI)
	 * @param updated Entry更新日時
	 * @param title Entryのタイトル
	 * @param author Entryの作成者。なくてもよい。
	 */
	public Entry(String id, Date updated, Text title, Person author) {
		super.init(id, updated, title, author);
	}
	
	/**
	 * カテゴリ要素を参照する。
	 * schemeとtermが一致したカテゴリを返す。
	 *
	 * @param scheme URI属性
	 * @param term 属性
	 * @return 一致したカテゴリ要素。一致しないならnull
	 */
	public Category getCategory(String scheme, String term) {
		Category category = null;
		for (Iterator i = super.getCategories().iterator();i.hasNext();) {
			Category value = (Category)i.next();
			// Every stored category must have a non-null term, or this comparison throws; one
			// without a scheme is skipped. A null argument simply never matches.
			if (value.getScheme() != null && value.getScheme().equals(scheme) 
					&& value.getTerm().equals(term)) {
				category = value;
				break;
			}
		}
		return category;
	}
	
	/**
	 * カテゴリ要素を参照する。
	 * 与えられたカテゴリとschemeとtermが一致したカテゴリを返す。
	 *
	 * @param category カテゴリ
	 * @return 一致したカテゴリ要素。一致しないならnull
	 */
	public Category getCategory(Category category) {
		// category must not be null.
		return getCategory(category.getScheme(), category.getTerm());
	}
	
	/**
	 * 内容を返す。
	 *
	 * @return 内容、無いならnull
	 */
	public Content getContent() {
		return content;
	}
	
	public Control getControl() {
		return control;
	}
	
	/**
	 * 編集用リンクを返す。
	 *
	 * @return 編集用リンク
	 */
	public Link getEditLink() {
		return getLink("edit");
	}
	
	/**
	 * 編集日時を返す。
	 * なければnullを返す。
	 *
	 * @return 日時
	 */
	public Date getEdited() {
		return (edited == null) ? null : edited.getDate();
	}
	
	/**
	 * 編集日時をDateElementとして返す。
	 * なければnullを返す。
	 *
	 * @return 日時
	 */
	public DateElement getEditedAsDateElement() {
		return edited;
	}
	
	/**
	 * 付帯的資源のリンクを返す。
	 *
	 * @return 付帯的資源のリンク
	 */
	public Link getEnclosureLink() {
		return getLink("enclosure");
	}
	
	/**
	 * エラー情報を取得する。
	 *
	 * @return エラー情報
	 */
	public Text getErrInfo() {
		return errInfo;
	}
	
	public Date getPublished() {
		return (published == null) ? null : published.getDate();
	}
	
	public DateElement getPublishedAsDateElement() {
		return published;
	}
	
	/**
	 * ソースを返す。
	 *
	 * @return コンテントが記述されているソース。無ければnull
	 */
	public Source getSource() {
		return source;
	}
	
	/**
	 * サマリーを返す。
	 *
	 * @return Entryの概要。無いならnull
	 */
	public Text getSummary() {
		return summary;
	}
	
	/**
	 * サマリーを文字列として返す。
	 *
	 * @return Entryの概要。なければnullを返す。
	 */
	public String getSummaryAsString() {
		return (getSummary() == null) ? null : getSummary().getValue();
	}
	
	/**
	 * このEntryのコンテントを設定する。
	 *
	 * @param content コンテント
	 */
	public void setContent(Content content) {
		// content must not be null. The parent link makes its relative URIs resolve against this
		// entry.
		content.setParent(this);
		this.content = content;
	}
	
	public void setControl(Control control) {
		// control must not be null. It is linked to this entry for the same reason.
		control.setParent(this);
		this.control = control;
	}
	
	/**
	 * 編集日時を指定する。
	 *
	 * @param date 日付
	 */
	public void setEdited(Date date) {
		// null clears the value. Otherwise an existing DateElement is reused, so its other state
		// is kept.
		if (date == null) {
			edited = null;
		} else {
			if (edited == null) {
				edited = new DateElement(date);
			} else {
				edited.setDate(date);
			}
		}
	}
	
	public void setEdited(DateElement de) {
		edited = de;
	}
	
	/**
	 * エラー情報を設定する。
	 *
	 * @param value エラー情報
	 */
	public void setErrInfo(String value) {
		// null clears the error information rather than storing an empty Text.
		errInfo = (value == null) ? null : new Text(value);
	}
	
	/**
	 * エラー情報を設定する。
	 *
	 * @param value エラー情報
	 */
	public void setErrInfo(Text value) {
		errInfo = value;
	}
	
	public void setPublished(Date date) {
		if (date == null) {
			published = null;
		} else if (published == null) {
			published = new DateElement(date);
		} else {
			published.setDate(date);
		}
	}
	
	public void setPublished(DateElement de) {
		published = de;
	}
	
	/**
	 * このエントリーに付帯するコンテントを指定のソースに基づいて設定する。
	 *
	 * @param source ソース情報のコンテント
	 */
	public void setSource(Source source) {
		this.source = source;
	}
	
	/**
	 * Entryの概要を指定する。
	 *
	 * @param value Entryの概要
	 */
	public void setSummary(String value) {
		this.summary = (value == null) ? null : new Text(value);
	}
	
	/**
	 * Entryの概要を指定する。
	 *
	 * @param value Entryの概要
	 */
	public void setSummary(Text value) {
		this.summary = value;
	}
	
	public void writeTo(XmlSerializer writer) throws IOException {
		// Atom becomes the default namespace only when it has no prefix yet. An entry written
		// inside an enclosing element therefore reuses that binding.
		if (writer.getPrefix("http://www.w3.org/2005/Atom", false) == null) {
			writer.setPrefix("", "http://www.w3.org/2005/Atom");
		}
		
		writer.startTag("http://www.w3.org/2005/Atom", "entry");
		// The Container's children are written directly after the start tag, ahead of this class's
		// own children.
		super.writeTo(writer);
	
		if (content != null) {
			content.writeTo(writer);
		}
		
		if (published != null) {
			writer.startTag("http://www.w3.org/2005/Atom", "published");
			published.writeTo(writer);
			writer.endTag("http://www.w3.org/2005/Atom", "published");
		}
		
		if (source != null) {
			source.writeTo(writer);
		}
		
		if (summary != null) {
			writer.startTag("http://www.w3.org/2005/Atom", "summary");
			summary.writeTo(writer);
			writer.endTag("http://www.w3.org/2005/Atom", "summary");
		}
		
		if (errInfo != null) {
			writer.startTag("http://www.w3.org/2005/Atom", "errInfo");
			errInfo.writeTo(writer);
			writer.endTag("http://www.w3.org/2005/Atom", "errInfo");
		}
		
		if (control != null) {
			// The app prefix must be bound before the start tag that uses it. Both control and
			// edited rebind it because either one may be absent.
			writer.setPrefix("app", "http://www.w3.org/2007/app");
			control.writeTo(writer);
		}
		
		if (edited != null) {
			writer.setPrefix("app", "http://www.w3.org/2007/app");
			writer.startTag("http://www.w3.org/2007/app", "edited");
			edited.writeTo(writer);
			writer.endTag("http://www.w3.org/2007/app", "edited");
		}
		
		// Extensions are always written last, after all Atom and app children.
		super.writeExtensions(writer);
		writer.endTag("http://www.w3.org/2005/Atom", "entry");
		// Flushing leaves the entry complete in the output even when no document is being ended.
		writer.flush();
	}
}
