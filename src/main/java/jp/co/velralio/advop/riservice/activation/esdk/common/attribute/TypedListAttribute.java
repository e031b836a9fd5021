package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

/**
 * 要素の型の属性を管理します。<br/>
 */
public interface TypedListAttribute extends Attribute {

	/**
	 * 引数の位置に要素を追加します。
	 * 
	 * @param index 追加する位置。
	 * @param value 追加する要素。
	 * @throws IndexOutOfBoundsException この配列内に存在しない位置を指定した場合。
	 */
	void add(int index, Attribute value);

	/**
	 * 新しいインスタンスを、このコレクションの末尾に追加します。<br/>
	 * 
	 * @param value 追加するインスタンス。
	 * @throws IndexOutOfBoundsException 属性の最大値を超えてる場合。
	 */
	void add(Attribute value);

	/**
	 * 引数のコレクションに含まれるすべての要素をこのコレクションの末尾に追加します。<br/>
	 * 
	 * @param values コレクション。
	 */
	void addAll(TypedListAttribute values);

	/**
	 * コレクションのすべての要素を破棄します。<br/>
	 * このメソッドの求めるコレクションは、要素なしになります。
	 */
	void clear();

	/**
	 * ベースとなるインスタンスを返します。
	 * 
	 * @return 要素のベースとなる {@link Attribute}。
	 */
	Attribute createAttribute();

	/**
	 * 指定した位置の要素を取得します。
	 * 
	 * @param index 取得する位置。
	 * @return Attribute
	 * @throws IndexOutOfBoundsException この配列内に存在しない位置を指定した場合。
	 */
	Attribute get(int index);

	/**
	 * すべてのコレクション要素のclassTypeを取得します。
	 * 
	 * @return 要素に対する classType。
	 */
	String getAcceptType();

	/**
	 * すべてのコレクション要素にアクセス可能な属性の最大数を取得します。
	 * 
	 * @return 最大の要素数。
	 */
	int getMaxSize();

	/**
	 * コレクションの要素数を取得します。<br/>
	 * このコレクションが、要素を含まない場合は、ゼロを返します。
	 * 
	 * @return 要素数。
	 */
	int getSize();

	/**
	 * 要素を削除します。
	 * 
	 * @param pos 削除する位置。
	 * @throws IndexOutOfBoundsException 引数が存在しない位置を参照している場合。
	 */
	void remove(int pos);
}
