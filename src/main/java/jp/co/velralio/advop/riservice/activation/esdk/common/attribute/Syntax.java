package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.SyntaxRegistryFactory;

/**
 * パスキーに関する文法。
 */
public abstract class Syntax implements Serializable, Cloneable {

	/**
	 * 属性の型名。
	 */
	private String attributeType;

	/**
	 * XML上がまでのすべてのキーを結合した文字列。
	 */
	private String fullKeyName = null;

	/**
	 * 初期値。
	 */
	private Object defaultValue;

	/**
	 * 文法を格納しているオブジェクト
	 */
	private transient SyntaxManager manager;

	/**
	 * コンストラクタ。
	 * 
	 * @param type
	 *            属性の型名。
	 */
	public Syntax(String type) {
		// A null or empty type is rejected here. The type is later a registry key and is written
		// with writeUTF, which cannot take null.
		if (type == null || "".equals(type)) {
			ErrorUtil.throwIllegalValue("type", type);
		}

		this.attributeType = type;
	}

	/**
	 * 特殊なオブジェクトの逆シリアライズ処理を実装します。
	 * 
	 * @param in
	 *            {@link ObjectInputStream#readObject()} で取得するデータ。
	 * @throws IOException
	 *             {@inheritDoc}
	 * @throws ClassNotFoundException
	 *             {@inheritDoc}
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The read order must match writeObject exactly: manager name, type, accept characters,
		// format, type, default value, the key set, full key name, max, min, and then the subclass
		// data. Each slot is consumed by position, so adding or moving a field on only one side
		// shifts every later read.
		String name = (String)readOptionalObject(in);
		if (name != null) {
			// The manager is transient, so only its name travels in the stream and the instance is
			// looked up again by that name here. If no name was written, manager stays null.
			manager = SyntaxRegistryFactory.getInstance().lookupSyntaxManager(name);
		}

		attributeType = in.readUTF();
		setAcceptCharacters((String)readOptionalObject(in));
		setAcceptFormat((String)readOptionalObject(in));
		setAcceptType((String)readOptionalObject(in));
		setDefaultValue(readOptionalObject(in));
		// This slot holds what writeObject wrote from getAcceptTypes(), and it is handed to
		// setKeyList.
		setKeyList((Set)readOptionalObject(in));
		fullKeyName = (String)readOptionalObject(in);
		setMaxValue(in.readLong());
		setMinValue(in.readLong());

		// Subclass data comes after all base fields. It must be read in the same order
		// writeConcreateObject writes it.
		readConcreateObject(in);

		// Registration happens last because registerSyntax checks attributeType against the key,
		// and every field must already be restored by then.
		if (manager != null) {
			manager.registerSyntax(attributeType, this);
		}
	}

	/**
	 * Null の可能性があるオブジェクトの読み込みを処理します。{@link #writeOptionalObject(ObjectOutputStream, Object)}
	 * と対で使用を想定しています。<br/>
	 * 
	 * @param in
	 *            {@link ObjectInputStream#readObject()} で取得するデータ。
	 * @return 読み込んだオブジェクト。null が書き込まれていた場合は {@code null}。
	 * @throws IOException
	 *             {@inheritDoc}
	 * @throws ClassNotFoundException
	 *             {@inheritDoc}
	 * @see #writeOptionalObject(ObjectOutputStream, Object)
	 */
	private Object readOptionalObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Each value is a flag followed by the object only when the flag is true, mirroring
		// writeOptionalObject.
		return in.readBoolean() ? in.readObject() : null;
	}

	/**
	 * 特殊なオブジェクトのシリアライズ処理を実装します。
	 * 
	 * @param out
	 *            {@link ObjectOutputStream#writeObject(Object)} で出力するデータ。
	 * @throws IOException
	 *             {@inheritDoc}
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The manager itself is transient, so only its name is written. readObject uses that name
		// to find the instance again.
		writeOptionalObject(out, manager != null ? manager.getName() : null);

		out.writeUTF(attributeType);

		writeOptionalObject(out, getAcceptCharacters());
		writeOptionalObject(out, getAcceptFormat());
		writeOptionalObject(out, getAcceptType());
		writeOptionalObject(out, getDefaultValue());
		writeOptionalObject(out, getAcceptTypes());
		writeOptionalObject(out, fullKeyName);

		out.writeLong(getMaxValue());
		out.writeLong(getMinValue());

		writeConcreateObject(out);
	}

	/**
	 * Null の可能性があるオブジェクトの書き込み処理を実行します。<br/>
	 * まず、 {@code true} か {@code false} の nullか否かを示す真偽値が書き込まれ、次に
	 * {@code out} にnullでない場合データが出力されます。 Nullの場合は、データは出力されません。 書き込んだデータを読み込む場合は、
	 * {@link #readOptionalObject(ObjectInputStream)} を呼び出します。<br/>
	 * 
	 * @param out
	 *            {@link ObjectOutputStream#writeObject(Object)} で出力するデータ。
	 * @param obj
	 *            out に書き込むオブジェクト。
	 * @throws IOException
	 *             {@inheritDoc}
	 * @see #readOptionalObject(ObjectInputStream)
	 */
	private void writeOptionalObject(ObjectOutputStream out, Object obj)
			throws IOException {
		// The flag is always written, even for null, so the reader stays in step with the stream.
		out.writeBoolean(obj != null);
		if (obj != null) {
			out.writeObject(obj);
		}
	}

	/**
	 * 新しい {@code Syntax} が持つ属性でカレントの {@code Syntax} の保持する {@code key} 属性を上書きします。<br/>
	 * {@code oldValue} は、実体は上書き先のカラムです。 また、{@code newValue} は、上書き元の現在 {@code syntax}
	 * カラムです。
	 * 
	 * @param oldValue
	 *            上書き先となるカラムの値。
	 * @param newValue
	 *            上書き元となるカラム。
	 */
	public abstract void overwrite(Attribute oldValue, Attribute newValue);

	/**
	 * 適応する文字列を取得します。
	 * 
	 * @return 適応する文字列。<br/>
	 *         {@code null} を返す場合は、適応文字列なしを意味します。
	 */
	public final String getAcceptCharacters() {
		return doGetAcceptCharacters();
	}

	/**
	 * 適応する文字列を返します。サブクラスで上書きします。
	 * 
	 */
	protected String doGetAcceptCharacters() {
		// Base getters return "no restriction" by default: null here, and the full long range for
		// the max and min values. Subclasses override the doGet methods; the public getters are
		// final.
		return null;

	}

	/**
	 * この {@code Syntax} に対応する {@link Attribute} を作成します。
	 * 
	 * @return 作成した {@link Attribute}。
	 */
	public abstract Attribute createAttribute();

	/**
	 * 特殊フォーマットを取得します。
	 * 
	 * @return 特殊フォーマット。{@code null} は指定なしを意味します。
	 */
	public final String getAcceptFormat() {
		return doGetAcceptFormat();
	}

	/**
	 * 特殊フォーマットを返します。サブクラスで上書きします。
	 * 
	 */
	protected String doGetAcceptFormat() {
		return null;
	}

	/**
	 * AttributeTypeを取得
	 * 
	 * @return AttributeType
	 */
	public String getAttributeType() {
		return attributeType;
	}

	public String getAcceptType() {
		return doGetAcceptType();
	}

	protected String doGetAcceptType() {
		return null;

	}

	/**
	 * 要素が、{@code Attribute} の場合に指定できる文字列を取得します。<br/>
	 * 
	 * @return 適応する文字列の {@link Set}。<br/>
	 *         {@code null} は、指定なしを意味します。
	 */
	public final Set getAcceptTypes() {
		return doGetAcceptTypes();
	}

	/**
	 * 適応する文字列の {@link Set} を返します。サブクラスで上書きします。
	 * 
	 * @return Set：acceptTypes
	 */
	protected Set doGetAcceptTypes() {
		return null;
	}

	/**
	 * 初期値のオブジェクトを取得します。
	 * 
	 * @return 初期値。
	 */
	public final Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * 完全キーの取得。
	 * 
	 * @return 完全キー名。
	 */
	public final String getFullKeyName() {
		return fullKeyName;
	}

	/**
	 * このスキーマを管理する{@code SyntaxManager}マネージャーを取得します。
	 * 
	 * @return マネージャー。
	 */
	public SyntaxManager getManager() {
		return manager;
	}

	/**
	 * 最大値を取得します。<br/>
	 * 
	 * @return 許可される最大値。
	 */
	public final long getMaxValue() {
		return doGetMaxValue();
	}

	/**
	 * 最大値を返します。サブクラスで上書きします。
	 * 
	 */
	protected long doGetMaxValue() {
		// Long.MAX_VALUE and Long.MIN_VALUE together mean the value has no bound.
		return Long.MAX_VALUE;
	}

	/**
	 * 最小値を取得します。
	 * 
	 * @return 許可される最小値。
	 */
	public final long getMinValue() {
		return doGetMinValue();
	}

	/**
	 * 最小値を返します。サブクラスで上書きします。
	 * 
	 */
	protected long doGetMinValue() {
		return Long.MIN_VALUE;
	}

	/**
	 * 特殊なオブジェクトの逆シリアライズ固有の処理を実装します。<br/>
	 * {@link #readObject(ObjectInputStream)} で呼び出されます。 {@link #writeConcreateObject}
	 * と対で使用を想定しています。<br/>
	 * 
	 * @param in
	 *            {@link ObjectInputStream#readObject()} で取得するデータ。
	 * @throws IOException
	 *             {@inheritDoc}
	 * @throws ClassNotFoundException
	 *             {@inheritDoc}
	 * @see #writeConcreateObject(ObjectOutputStream)
	 * @see #readObject(ObjectInputStream)
	 * @see #writeObject(ObjectOutputStream)
	 */
	protected void readConcreateObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
	}

	/**
	 * 適応文字列の設定。
	 */
	protected void setAcceptCharacters(String value) {
	}

	/**
	 * 特殊フォーマットの設定。
	 * 
	 * @param value
	 *            特殊フォーマット。
	 */
	protected void setAcceptFormat(String value) {
	}

	/**
	 * 特殊クラスの設定。
	 * 
	 * @param cls
	 *            特殊クラス。
	 */
	public void setAcceptType(String cls) {
	}

	/**
	 * 初期値の設定。
	 * 
	 * @param value
	 *            初期値。
	 */
	protected final void setDefaultValue(Object value) {
		defaultValue = value;
	}

	/**
	 * 完全キーの設定。
	 * 
	 * @param key
	 *            完全キー名。
	 */
	protected final void setFullKeyName(String key) {
		this.fullKeyName = key;
	}

	/**
	 * キーのリストを設定します。<br/>
	 * このクラスが集合場合に、その内容を設定します。<br/>
	 */
	protected void setKeyList(Set keyList) {
	}

	/**
	 * マネージャーを設定
	 * 
	 * @param manager
	 *            the manager to set
	 */
	public void setManager(SyntaxManager manager) {
		this.manager = manager;
	}

	/**
	 * 最大値の設定。
	 * 
	 * @param size
	 *            最大値。
	 */
	protected void setMaxValue(long size) {
	}

	/**
	 * 最小値の設定。
	 * 
	 * @param size
	 *            最小値。
	 */
	protected void setMinValue(long size) {
	}

	/**
	 * 特殊なオブジェクトのシリアライズ固有の処理を実装します。<br/>
	 * {@link #writeObject(ObjectOutputStream)} で呼び出されます。 {@link #readConcreateObject(ObjectInputStream)}
	 * と対で使用を想定しています。<br/>
	 * 
	 * @param out
	 *            {@link ObjectOutputStream#writeObject(Object)} で出力するデータ。
	 * @throws IOException
	 *             {@inheritDoc}
	 * @see #readConcreateObject(ObjectInputStream)
	 * @see #readObject(ObjectInputStream)
	 * @see #writeObject(ObjectOutputStream)
	 */
	protected void writeConcreateObject(ObjectOutputStream out)
			throws IOException {
	}

	/**
	 * 複製を作成します。
	 * 
	 * @return Object
	 * @throws CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the copy shares defaultValue, the manager and any
		// collections. SyntaxMap clones a syntax only so that the copy can hold a different full
		// key name.
		return super.clone();
	}
}
