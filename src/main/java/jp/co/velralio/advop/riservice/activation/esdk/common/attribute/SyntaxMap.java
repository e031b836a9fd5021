package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.BaseIterator;

/**
 * {@link #excludesNames} と {@link #syntaxList} を処理しやすくする為のクラス。<br/>
 */
final class SyntaxMap implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * RootKeyの相対パス名。
	 */
	private static final String ROOT_PREFIX = "_ROOT_.";

	/**
	 * 除外する完全キー名。
	 */
	private final Set excludesNames;

	/**
	 * 登録された {@link Syntax} のリスト。
	 */
	private final Map syntaxList;

	/**
	 * 空の {@link SyntaxMap} を構築します。
	 */
	public SyntaxMap() {
		// TreeMap makes root iteration follow sorted key order.
		syntaxList = new TreeMap();
		excludesNames = new HashSet();
	}

	/**
	 * キーを作成する。<br/>
	 * 
	 * @param iter
	 *            対象となるフルキーの {@link Iterator}。
	 * @return フルキーを含む {@link SyntaxSet}。
	 */
	private SyntaxSet makeSyntaxSet(Iterator iter) {
		// Depth-first walk over the syntax tree. parelList acts as an explicit stack of (prefix,
		// iterator) pairs instead of using recursion.
		SyntaxSet syntaxSet = new SyntaxSet("");

		LinkedList parelList = new LinkedList();
		try {
			String prefix = "";
			while (iter.hasNext()) {
				// 構文を取得
				Syntax syntax = (Syntax)iter.next();
				String orgFullKey = syntax.getFullKeyName();
				String fullKey;
				if (prefix.length() == 0) {
					fullKey = syntax.getAttributeType();
				} else {
					fullKey = (new StringBuffer()).append(prefix).append(".").append(syntax
							.getAttributeType()).toString();
				}
				// A syntax reached under a second parent gets a clone, so each position keeps its
				// own full key. For example, if "b" already holds "c.b", reaching it under "a"
				// clones it and the clone becomes "a.b".
				if (orgFullKey == null || fullKey.equals(orgFullKey)) {
					syntax.setFullKeyName(fullKey);
				} else {
					// 既に別のフルキーが設定されている場合は
					// クローンを作成して対応する。
					syntax = (Syntax)syntax.clone();
					syntax.setFullKeyName(fullKey);
				}
				syntaxSet.addLast(syntax);

				// Before entering a set's children, the current iterator and prefix are saved so
				// siblings can resume afterwards.
				if (syntax instanceof TypedSetSyntax) {
					parelList.addLast(new Stack(prefix, iter));
					iter = new SyntaxIterator(((TypedSetSyntax)syntax).getAcceptTypes().iterator());
					// 子要素はこのフルキーを接頭子とする
					prefix = fullKey;
				}
				// After a leaf or a set with no children, this unwinds every level whose iterator
				// is exhausted.
				while (!iter.hasNext() && parelList.size() > 0) {
					final Stack old = (Stack)parelList.removeLast();
					iter = old.iter;
					prefix = old.prefix;
				}
			}
		} catch (CloneNotSupportedException e) {
			// Syntax implements Cloneable, and the checked exception is rethrown unchecked.
			throw new IllegalStateException(e.getMessage());
		}
		return syntaxSet;
	}

	/**
	 * 指定名に登録されている文法オブジェクトを取得します。<br/>
	 * 
	 * @param key
	 *            登録に使用した名前。
	 * @return <code>Object</code>登録された文法オブジェクト。
	 */
	public Syntax get(String key) {
		return (Syntax)syntaxList.get(key);
	}

	/**
	 * キーのリストを持つ {@link SyntaxSet} を取得します。
	 * 
	 * @return キーのリストを持つ {@link SyntaxSet}。
	 */
	public SyntaxSet getRootSyntaxSet() {
		return makeSyntaxSet(new RootSyntaxIterator(syntaxList.entrySet()));
	}

	/**
	 * キーのリストを持つ {@link SyntaxSet} を取得します。
	 * 
	 * @param keys
	 *            キーの {@link Set}。
	 * @return キーのリストを持つ {@link SyntaxSet}。
	 */
	public SyntaxSet getSyntaxSet(Set keys) {
		return makeSyntaxSet(new SyntaxIterator(keys.iterator()));
	}

	/**
	 * 引数のキーでスキーマを登録します。
	 * 
	 * @param key
	 *            キー。
	 * @param value
	 *            スキーマ。
	 */
	public void put(String key, Syntax value) {
		// Names referenced as children of a set, list or map go into excludesNames and are left
		// out of the root level.
		syntaxList.put(key, value);
		if (value instanceof TypedSetSyntax) {
			excludesNames.addAll(((TypedSetSyntax)value).getAcceptTypes());
		} else if (value instanceof TypedListSyntax) {
			excludesNames.add(((TypedListSyntax)value).getAcceptType());
		} else if (value instanceof TypedMapSyntax) {
			excludesNames.add(((TypedMapSyntax)value).getAcceptCharacters());
		}
	}

	/**
	 * 再帰処理などで使用する、プレフィックスとしての情報とそれに対応する {@link Iterator} を持っているクラス。
	 */
	private static class Stack {

		/**
		 * プレフィックス。
		 */
		private final String prefix;

		/**
		 * 再帰処理などで使用する {@link Iterator}。
		 */
		private final Iterator iter;

		/**
		 * このインスタンスを作成します。
		 * 
		 * @param name
		 *            プレフィックス。
		 * @param iterator
		 *            再帰処理などで使用する {@link Iterator}。
		 */
		public Stack(String name, Iterator iterator) {
			prefix = name;
			iter = iterator;
		}
	}

	/**
	 * フルキーから {@link Syntax} を取得する為の {@link Iterator} 。
	 */
	private class SyntaxIterator extends BaseIterator {

		/**
		 * 次の {@link Syntax}。
		 */
		private Syntax next = null;

		/**
		 * キーを使用して {@link Syntax} を取得する為の {@link Iterator}。
		 */
		private final Iterator iter;

		/**
		 * 構築する。
		 * 
		 * @param iterator
		 *            キーを使用して {@link Syntax} を取得する為の {@link Iterator}。
		 */
		public SyntaxIterator(Iterator iterator) {
			iter = iterator;
			// Look-ahead: next is found eagerly, and null marks the end.
			next = findNext();
		}

		/**
		 * 次の {@link Syntax} を探索します。
		 * 
		 * @return 次の {@link Syntax}。
		 */
		private Syntax findNext() {
			Syntax rc = null;

			while (iter.hasNext()) {
				Object key = iter.next();
				// Keys with no registered syntax are skipped silently.
				rc = (Syntax)syntaxList.get(key);
				if (rc != null) {
					break;
				}
			}
			return rc;
		}

		/**
		 * 次の要素があるかどうか
		 * 
		 * @return 次の要素がある場合に <code>true</code>
		 */
		@Override
		public boolean hasNext() {
			return next != null;
		}

		/**
		 * 次の要素を取得します。
		 * 
		 * @return Object
		 */
		@Override
		public Object next() {
			Syntax rc = next;
			next = findNext();
			return rc;
		}
	}

	/**
	 * 集合やSyntax親、子階層などをチェックしながらルートのフルキーに関するSyntaxオブジェクトを取得する為の {@link Iterator}。
	 */
	private class RootSyntaxIterator extends BaseIterator {

		/**
		 * 次の {@link Syntax} の名前が含まれる {@link Iterator}。
		 */
		private Iterator iter = null;

		/**
		 * 次の {@link Syntax}。
		 */
		private Syntax next = null;

		/**
		 * 構築する。
		 * 
		 * @param values
		 *            値が {@link Syntax} であるエントリの {@link Set}。
		 */
		public RootSyntaxIterator(Set values) {
			iter = values.iterator();
			next = findNext();
		}

		/**
		 * 次の {@link Syntax} を探索します。
		 * 
		 * @return 次の {@link Syntax}。
		 */
		private Syntax findNext() {
			Syntax rc = null;
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				final String key = (String)entry.getKey();
				if (isRootKey(key)) {
					rc = (Syntax)entry.getValue();
					break;
				}
			}
			return rc;
		}

		/**
		 * Root要素のキーかどうかを判定します。
		 * 
		 * @param key
		 *            検査するキー。
		 * @return Root要素の場合に <code>true</code>。
		 */
		private boolean isRootKey(String key) {
			// _ROOT_.
			// 配列要素
			// List要素
			// Map要素
			return !key.startsWith(ROOT_PREFIX)
					&& (!excludesNames.contains(key) || syntaxList
							.containsKey(ROOT_PREFIX + key));
		}

		/**
		 * 次の要素があるかどうか
		 * 
		 * @return 次の要素がある場合に <code>true</code>
		 */
		@Override
		public boolean hasNext() {
			return next != null;
		}

		/**
		 * 次の要素を取得します。
		 * 
		 */
		@Override
		public Object next() {
			// Unlike SyntaxIterator, this throws when exhausted.
			if (next == null) {
				throw new NoSuchElementException();
			}
			Syntax rc = next;
			next = findNext();
			return rc;
		}
	}
}
