package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * {@link Syntax} をフルキー順の配列で保持するクラス。<br/>
 * 各要素に対するアクセス出来るメソッドは、すべて {@code Syntax} のキーを使用出来るようになっています。<br/>
 */
final class SyntaxSet implements Serializable {

	/**
	 * ルートの要素の数
	 */
	private int rootKeyNameSize;

	/**
	 * 一致比較クラス。
	 */
	private static final SyntaxFinder SYNTAX_FINDER = new SyntaxFinder();

	private static final long serialVersionUID = 1L;

	/**
	 * {@link Syntax} のリスト。
	 */
	private final List values;

	/**
	 * 文法ツリーの名前。
	 */
	private final String name;

	/**
	 * 空の {@link SyntaxSet} を構築します。
	 * 
	 * @param name
	 *            名前。
	 */
	public SyntaxSet(String name) {
		values = new ArrayList();
		this.name = name;
		rootKeyNameSize = 0;
	}

	/**
	 * 構築します。
	 * 
	 * @param name
	 *            名前。
	 * @param keys
	 *            に含まれている {@link Syntax} からなる {@link Collection}。
	 * @param rootSize
	 *            ルートに属するSyntaxの個数。
	 */
	public SyntaxSet(String name, Collection keys, int rootSize) {
		values = new ArrayList(keys);
		this.name = name;

		// rootSize is taken as given and is not recounted from keys.
		rootKeyNameSize = rootSize;
	}

	/**
	 * 新規の {@link Syntax} を追加します。
	 * 
	 * @see List#add(Object)
	 * @param value
	 *            追加される新規の{@link Syntax}。
	 * @return <code>true</code>。
	 */
	public boolean addLast(Syntax value) {
		// Only full keys with no dot (or a leading dot) count as root. For example, "copies" has
		// indexOf -1 and is counted, while "a.b" has indexOf 1 and is not.
		if (value.getFullKeyName().indexOf(".") <= 0) {
			++rootKeyNameSize;
		}
		values.add(value);
		return true;
	}

	/**
	 * 名前と要素が同じかどうかを比較します。
	 * 
	 * 
	 * @return true：同じ false：異なる
	 */
	@Override
	public boolean equals(Object other) {
		boolean eq = false;
		if (this == other) {
			eq = true;
		} else if (other instanceof SyntaxSet) {
			SyntaxSet cmp = (SyntaxSet)other;
			if (name.equals(cmp.name)) {
				// Equal means the same name and the same syntaxes in the same order. hashCode uses
				// name only, which stays consistent with this.
				eq = values.equals(cmp.values);
			}
		}
		return eq;
	}

	/**
	 * このクラスが保持するすべての {@link Syntax} の初期値を取得します。
	 * 
	 * @return オブジェクト配列に格納された同じ数のオブジェクト。
	 */
	public Object[] getDefaultValues() {
		// The array is aligned with list indexes, so rc[i] belongs to getSyntax(i).
		Object[] rc = new Object[size()];
		for (int i = 0; i < rc.length; ++i) {
			rc[i] = getSyntax(i).getDefaultValue();
		}
		return rc;
	}

	/**
	 * 登録されたすべての {@link Syntax} のフルキー名を取得します。
	 * 
	 * @return 登録されたすべてのフルキー名。
	 */
	public Set getFullKeyNameList() {
		return new FullKeyNameSet(this);
	}

	/**
	 * 文法キーのインデックスを取得します。
	 * 
	 * @param name
	 *            XMLタグのフルキー。
	 * @return ツリーのインデックス。
	 */
	public int getIndex(final String name) {
		int index;
		if (name == null) {
			throw new IllegalArgumentException("cannot use null name");
		}
		// values must be sorted by full key in String.compareTo order. The result is negative when
		// the name is absent.
		index = Collections.binarySearch(values, name, SYNTAX_FINDER);
		return index;
	}

	/**
	 * ルートの {@link Syntax} のキー名を取得します。
	 * 
	 * @return ルートの {@link Syntax} のキー名。
	 */
	public Set getKeyNameList() {
		return new RootKeyNameSet(this);
	}

	/**
	 * 文法ツリーの名前を取得します。
	 * 
	 * @return この文法ツリーの名前。
	 */
	public String getName() {
		return name;
	}

	/**
	 * このクラスが保持する number 番目の {@link Syntax} を取得します。
	 * 
	 * @param number
	 *            要素番号。
	 * @return 保持している number 番目の {@link Syntax}。
	 */
	public Syntax getSyntax(int number) {
		return (Syntax)values.get(number);
	}

	/**
	 * このオブジェクト用のハッシュテーブル のようなアイテム集合のハッシュコード値を返します
	 * 
	 * @return このインスタンスのハッシュコード値
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * 引数と一致し始める最後の文法オブジェクトを取得する。
	 * 
	 * @param text
	 *            フルキー。
	 * @return 一致し始める最後の文法オブジェクトがあった場合（存在しない場合は <code>-1</code>）、その終端インデックス
	 */
	public int lastIndexOfStartWith(final String text) {
		// Returns the highest index whose full key starts with text, assuming values are sorted.
		// An empty list gives end = -1, the loop never runs, and the result is -1.
		int rc = -1;

		// 2分探索法利用
		int begin = 0;
		// For example, with ["a", "a.b", "a.c", "b"] and text "a", center visits indexes 1, 2, 2,
		// 3. Index 3 ("b") does not match, and the result is 2.
		int end = values.size() - 1;
		int center = (0 + end) / 2;

		while (begin <= end) {
			String key = getSyntax(center).getFullKeyName();
			if (key.startsWith(text)) {
				rc = Math.max(rc, center);
				
				// 探索範囲が一要素に絞られたら終了
				if (begin == end) break;
				
				// Integer division floors, so (center + end) / 2 could return center again.
				// Stepping center forward guarantees progress.
				if (begin == center) {
					++center;
				}
				int tmp = (center + end) / 2;

				begin = center;
				center = tmp;
			} else {
				int ret = text.compareTo(key);

				// 探索範囲が一要素に絞られたら終了
				if (begin == end) break;
				
				// A positive result means text sorts after key, so the search moves right. When
				// center sits on begin, it jumps to end to avoid stalling.
				if (ret > 0) {
					if (begin == center) {
						center = end;
					}
					int tmp = (center + end) / 2;

					begin = center;
					center = tmp;
				} else {
					// Text sorts before key, so the range shrinks to the left. end = center keeps
					// center inside the range.
					int tmp = (begin + center) / 2;

					end = center;
					center = tmp;
				}
			}
		}

		return rc;
	}

	/**
	 * このクラスが保持する number 番目の {@link Syntax} を設定します。
	 * 
	 * @param number
	 *            要素番号。
	 * @param syntax
	 *            保持する number 番目の {@link Syntax}。
	 */
	public void setSyntax(int number, Syntax syntax) {
		// The replacement must keep the same full key at this index, or the sort order that
		// getIndex relies on breaks.
		values.set(number, syntax);
	}

	/**
	 * このクラスが保持する {@link Syntax} の数を取得します。
	 * 
	 * @return 保持している {@link Syntax} の数。
	 */
	public int size() {
		return values.size();
	}

	/**
	 * {@link Syntax} を検索する為のクラス。
	 */
	private static class SyntaxFinder implements Comparator, Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 文法のキーを自然順で比較します。<br/>
		 * 
		 * @param syntax
		 *            文法ツリーに含まれる文法オブジェクト。
		 * @param fullKey
		 *            フルキー名。
		 * @return 一致しないし、かつ <code>syntax</code> が小さい場合は <code>負</code>、一致した場合は
		 *         <code>0</code>、一致しないし、かつ <code>syntax</code> が大きい場合は <code>正</code>。
		 * @see Comparator#compare(Object, Object)
		 */
		public int compare(Object syntax, Object fullKey) {
			// Collections.binarySearch passes the list element first and the searched key second.
			return ((Syntax)syntax).getFullKeyName().compareTo((String)fullKey);
		}
	}

	/**
	 * ルートのキーの名前一覧を取得する為のクラス。
	 */
	private static class RootKeyNameSet extends AbstractSet {

		/**
		 * 親クラス。
		 */
		private final SyntaxSet parent;

		/**
		 * ルートのキーの名前一覧を持つクラスを構築します。
		 * 
		 * @param parentInstance
		 *            親クラス。
		 */
		public RootKeyNameSet(SyntaxSet parentInstance) {
			this.parent = parentInstance;
		}

		/**
		 * 引数のキーをあるかどうかを調べます。<br/>
		 * 
		 * @param value
		 *            検索するキー名。
		 * @return 存在する場合は <code>true</code>、存在しない場合は <code>false</code>。
		 */
		@Override
		public boolean contains(Object value) {
			// .を含まないルートキーのみ検索する
			return (value instanceof String) && ((String)value).indexOf(".") < 0 ? parent
					.getIndex((String)value) >= 0 : false;
		}

		/**
		 * ルートのキー名を返す {@link Iterator} を取得します。
		 */
		@Override
		public Iterator iterator() {
			return new RootKeyNameIterator(parent);
		}

		/**
		 * サイズ
		 */
		@Override
		public int size() {
			// The size comes from the counter kept by addLast or passed to the constructor. It is
			// not recounted from values.
			return parent.rootKeyNameSize;
		}
	}

	/**
	 * ルートのキー名を順に取得する為のイテレータ。<br/>
	 */
	private static class RootKeyNameIterator implements Iterator {

		/**
		 * 次の要素のフルキーを取得する為の親のキー。
		 */
		private final SyntaxSet parent;

		/**
		 * 次の要素のフルキーを取得する為のカウント。
		 */
		private int count;

		/**
		 * 文法ツリーの次のキーの値。 <code>null</code> の場合は存在しません。
		 */
		private String value;

		/**
		 * {@link RootKeyNameIterator} を構築します。
		 * 
		 * @param parentInstance
		 *            親の文法ツリー。
		 */
		public RootKeyNameIterator(SyntaxSet parentInstance) {
			this.count = 0;
			this.parent = parentInstance;
			this.value = nextKeyName();
		}

		/**
		 * 次のキー名を取得します。
		 * 
		 * @return String 次のキー名。
		 */
		private String nextKeyName() {
			String rc = null;
			while (count < parent.values.size()) {
				final String fullKeyName = ((Syntax)parent.values.get(count++)).getFullKeyName();
				// Only full keys with no dot are yielded as root names.
				if (fullKeyName.indexOf(".") < 0) {
					rc = fullKeyName;
					break;
				}
			}
			return rc;
		}

		/**
		 * 次の要素があるかどうか
		 * 
		 * @return boolean
		 */
		public boolean hasNext() {
			return value != null;
		}

		/**
		 * 次の要素を取得します。
		 * 
		 * @return Object 次の要素。
		 */
		public Object next() {
			String tmp = value;
			if (tmp == null) {
				throw new NoSuchElementException();
			}
			value = nextKeyName();
			return tmp;
		}

		/**
		 * 要素を削除する。
		 */
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * すべてのフルキーを取得する為のクラス。
	 */
	private static class FullKeyNameSet extends AbstractSet {

		/**
		 * 親クラス。
		 */
		private final SyntaxSet parent;

		/**
		 * {@link FullKeyNameSet} を構築します。
		 * 
		 * @param parentInstance
		 *            親の {@link SyntaxSet}。
		 */
		public FullKeyNameSet(SyntaxSet parentInstance) {
			// This is a read-only live view. Later setSyntax calls on the parent show through it.
			this.parent = parentInstance;
		}

		/**
		 * 要素の追加はサポートしません。
		 * 
		 * @see Set#add(Object)
		 * @param value
		 *            追加するオブジェクト。
		 * @return 常に例外をスローします。
		 */
		@Override
		public boolean add(Object value) {
			throw new UnsupportedOperationException();
		}

		/**
		 * コレクションの追加はサポートしません。
		 * 
		 * @see Set#addAll(Collection)
		 * @param c
		 *            追加するコレクション。
		 * @return 常に例外をスローします。
		 */
		@Override
		public boolean addAll(Collection c) {
			throw new UnsupportedOperationException();
		}

		/**
		 * 要素のクリアはサポートしません。
		 */
		@Override
		public void clear() {
			throw new UnsupportedOperationException("not implements");
		}

		/**
		 * 引数のキーをあるかどうかを調べます。<br/>
		 * 
		 * @param value
		 *            検索するキー名。
		 * @return 存在する場合は <code>true</code>、存在しない場合は <code>false</code>。
		 */
		@Override
		public boolean contains(Object value) {
			// Lookup is by binary search on the full key.
			return value != null && (value instanceof String) && parent.getIndex((String)value) >= 0;
		}

		/**
		 * コレクションの要素をすべて含むかどうか調べます。
		 * 
		 * @param c
		 *            ターゲットオブジェクトに含まれるかどうか検索するコレクション。
		 * @return すべて含むかどうか。すべて含む場合は <code>true</code>。
		 */
		@Override
		public boolean containsAll(Collection c) {
			return super.containsAll(c);
		}

		/**
		 * {@link Iterator} を取得します。<br/>
		 * 
		 * @return 値を管理する {@link Iterator}。
		 */
		@Override
		public Iterator iterator() {
			return new FullKeyNameIterator(parent);
		}

		/**
		 * 要素の削除はサポートしません。
		 * 
		 * @param value
		 *            削除対象となる要素。
		 * @return 常に例外をスローします。
		 */
		@Override
		public boolean remove(Object value) {
			throw new UnsupportedOperationException();
		}

		/**
		 * 要素の削除はサポートしません。
		 * 
		 * @param c
		 *            含まれている要素が削除対象となる {@link Collection}。
		 * @return 常に例外をスローします。
		 */
		@Override
		public boolean removeAll(Collection c) {
			throw new UnsupportedOperationException();
		}

		/**
		 * 要素の削除はサポートしません。
		 * 
		 * @param c
		 *            含まれていない要素が削除対象となる {@link Collection}。
		 * @return 常に例外をスローします。
		 */
		@Override
		public boolean retainAll(Collection c) {
			throw new UnsupportedOperationException();
		}

		/**
		 * 要素の数を取得します。
		 * 
		 * @return 親が保持する要素の数を返します。
		 */
		@Override
		public int size() {
			return parent.values.size();
		}

		/**
		 * toString
		 * 
		 * @return String
		 */
		@Override
		public String toString() {
			return super.toString();
		}
	}

	/**
	 * すべてのフルキー名を順に取得する為のイテレータ。<br/>
	 */
	private static class FullKeyNameIterator implements Iterator {

		/**
		 * 次の要素のフルキーを取得する為の親のキー。
		 */
		private final SyntaxSet parent;

		/**
		 * 次の要素のフルキーを取得する為のカウント。
		 */
		private int count;

		/**
		 * 最後の要素の数。
		 */
		private final int size;

		/**
		 * {@link FullKeyNameIterator} を構築します。
		 * 
		 * @param instance
		 *            親の文法ツリー。
		 */
		public FullKeyNameIterator(SyntaxSet instance) {
			// The end bound is fixed here, when the iterator is built.
			this(instance, 0, instance.values.size());
		}

		/**
		 * 範囲を指定して {@link FullKeyNameIterator} を構築します。
		 * 
		 * @param instance
		 *            親の文法ツリー。
		 * @param begin
		 *            開始位置。
		 * @param end
		 *            終了位置。
		 */
		private FullKeyNameIterator(SyntaxSet instance, int begin, int end) {
			this.count = begin;
			this.parent = instance;
			this.size = end;
		}

		/**
		 * 次のデータがあるかどうか調べます。
		 * 
		 * @see java.util.Iterator#hasNext()
		 * @return 次のデータがある場合に <code>true</code>。
		 */
		public boolean hasNext() {
			return count < size;
		}

		/**
		 * 次の要素を取得します。
		 * 
		 * @return Object 次の要素。
		 */
		public Object next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			return ((Syntax)parent.values.get(count++)).getFullKeyName();
		}

		/**
		 * 要素を削除する。
		 */
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
