/*
 * Keeps a named store of Syntax objects keyed by path key, and lazily builds from them a SyntaxSet
 * cache that is searched by full key. Both constructors and readResolve register the manager with
 * the SyntaxRegistryFactory registry, and equals and hashCode use only the name, so a deserialized
 * copy resolves to the already-registered manager of the same name. registerSyntax checks the key
 * against the syntax's attribute type, patches or drops the cache, stores the syntax under its key
 * plus any alias keys, and then points the syntax back at this manager.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.ErrorUtil;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.SyntaxRegistry;
import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl.SyntaxRegistryFactory;

/**
 * {@link Syntax} のコンテナクラス。
 */
public class SyntaxManager implements Serializable {

	private static final long serialVersionUID = -7038046222152247090L;

	/**
	 * RootKeyの相対パス名。
	 */
	private static final String ROOT_PREFIX = "_ROOT_.";

	/**
	 * このインスタンスの名前。
	 */
	private String name;

	/**
	 * 構文ツリー毎に固有のキャッシュデータ。
	 */
	private transient SyntaxSet cache = null;

	/**
	 * 構文を保持している {@link Map}。
	 */
	private SyntaxMap syntaxList = new SyntaxMap();

	/**
	 * デフォルトコンストラクタ。
	 */
	public SyntaxManager() {
		// Uses the identity hash from Object, because the overridden hashCode reads name, which is
		// still null at this point.
		name = String.valueOf(super.hashCode());
		SyntaxRegistryFactory.getInstance().registerSyntaxManager(this);
	}

	/**
	 * コンストラクタ。<br/>
	 * 本クラスを一意にする為に、クラスを復元する名前を指定します。
	 * 
	 * @param name
	 *            名前。
	 */
	public SyntaxManager(String name) {
		this.name = name;
		SyntaxRegistryFactory.getInstance().registerSyntaxManager(this);
	}

	/**
	 * {@link Map} を使用して区分と {@link Syntax} のイベントを発生させるマップを作成します。
	 * 
	 * @return {@link Map} を利用したイベントが発生するマップ。
	 */
	public Map createEventMap() {
		return new EventMap(new HashMap(), getRootKeySyntax());
	}

	/**
	 * 名前が同じ {@link SyntaxManager} かどうかを比較します。
	 * 
	 * 
	 * @return true：同じ名前 false：異なる
	 */
	@Override
	public boolean equals(Object other) {
		// Two managers with the same name are equal even when their registered syntaxes differ.
		return this == other ? true : other instanceof SyntaxManager ? name
				.equals(((SyntaxManager)other).name) : false;
	}

	/**
	 * キャッシュを作成します。
	 * 
	 * @return 作成した{@link SyntaxSet}。
	 */
	synchronized SyntaxSet getCache() {
		// A null cache is rebuilt here on first use; rebuildCache sets it to null to force that
		// rebuild. This method and registerSyntax's block lock the same monitor.
		if (cache == null) {
			cache = syntaxList.getRootSyntaxSet();
		}
		return cache;
	}

	/**
	 * Not cached and not synchronized: each call builds a new SyntaxSet from only the given keys.
	 */
	SyntaxSet getCache(Set types) {
		return syntaxList.getSyntaxSet(types);
	}

	/**
	 * すべてのフルキーの名前を取得します。
	 * 
	 * @return すべてのフルキーの名前。
	 */
	public Set getFullKeyNameList() {
		return getCache().getFullKeyNameList();
	}

	/**
	 * フルキーに対応した {@link Syntax} を取得します。<br/>
	 * 
	 * @param key
	 *            ルートからフルパスでフルキー名。
	 * @return {@link Syntax} 取得したインスタンス。見つからなかった場合は <code>null</code>。
	 */
	public Syntax getFullKeySyntax(String key) {
		if (key == null || key.length() == 0) {
			ErrorUtil.throwIllegalValue("key", key);
		}

		Syntax syntax;
		SyntaxSet syntaxSet = getCache();
		// "_ROOT_" is never stored in the cache, so its syntax is built fresh. Any other key is
		// binary-searched by full key, and a negative index means it is absent.
		if ("_ROOT_".equals(key)) {
			syntax = getRootKeySyntax();
		} else {
			int index = syntaxSet.getIndex(key);
			syntax = index < 0 ? null : syntaxSet.getSyntax(index);
		}

		return syntax;
	}

	/**
	 * ルートのキーの名前を取得します。
	 * 
	 * @return ルートのキーの名前。
	 */
	public Set getKeyList() {
		return getCache().getKeyNameList();
	}

	/**
	 * このオブジェクトの名前を取得します。<br/>
	 * 
	 * @return 登録された名前
	 */
	public final String getName() {
		return name;
	}

	/**
	 * キーに対応した {@link Syntax} を取得します。<br/>
	 * 見つからなかった場合はエラーになります。
	 * 
	 * @param key
	 *            ルートから相対のキー名。
	 * @return {@link Syntax} 取得したインスタンス。
	 */
	public Syntax getSyntax(String key) {
		if (key == null || key.length() == 0) {
			ErrorUtil.throwIllegalValue("key", key);
		}

		Syntax cached;
		// Unlike getFullKeySyntax, this looks up the registered key rather than the full key, and
		// reports a missing key through ErrorUtil instead of returning null.
		if ("_ROOT_".equals(key)) {
			cached = (Syntax)getRootKeySyntax();
		} else {
			final Object create = syntaxList.get(key);
			if (create == null) {
				ErrorUtil.throwNotDefined(key);
			}
			cached = (Syntax)create;
		}

		return cached;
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
	 * 逆シリアライズののオブジェクトとして認識するための読み込みインターフェース。<br/>
	 * 既に同名のオブジェクトが存在している場合は、既に存在しているオブジェクトを返します。
	 * 存在しない場合は、このオブジェクトを返します。<br/>
	 * 
	 * @return 内部のマネージャから取得したマネージャオブジェクト、または同一のオブジェクト。
	 * @throws ObjectStreamException
	 *             {@inheritDoc}
	 */
	public Object readResolve() throws ObjectStreamException {
		SyntaxManager real = this;

		SyntaxRegistry registry = SyntaxRegistryFactory.getInstance();
		// If a manager with this name is already registered, the deserialized copy is dropped; its
		// transient cache is never used.
		SyntaxManager old = registry.lookupSyntaxManager(name);
		if (old != null) {
			real = old;
		} else {
			registry.registerSyntaxManager(this);
		}

		return real;
	}

	/**
	 * XMLのパスキーに対する文法を登録します。<br/>
	 * 
	 * @param key
	 *            XMLのパスキー。エントリがルートの場合は、接頭子「<code>_ROOT_.</code>」を追加します。
	 * @param value
	 *            パスキーに対する文法。 このオブジェクトがマネージャに登録されます。
	 */
	public void registerSyntax(String key, Syntax value) {
		if (key == null || key.length() == 0) {
			ErrorUtil.throwIllegalValue("key", key);
		}
		// The key must equal the attribute type, optionally with the root prefix: "_ROOT_.foo" and
		// "foo" are accepted only for type "foo".
		if (!key.startsWith(ROOT_PREFIX)) {
			if (!value.getAttributeType().equals(key)) {
				ErrorUtil.throwIllegalValue("key", key);
			}
		} else if (!value.getAttributeType().equals(key.substring(ROOT_PREFIX.length()))) {
			ErrorUtil.throwIllegalValue("key", key);
		}

		synchronized (this) {
			// Runs before put, so rebuildCache still finds any earlier syntax stored under the
			// same attribute type.
			rebuildCache(value);

			syntaxList.put(key, value);

			// 接頭子を除いた名前でも登録
			if (key.startsWith(ROOT_PREFIX)) {
				syntaxList.put(key.substring(ROOT_PREFIX.length()), value);
			}

			// The extra "_ROOT_." copy makes SyntaxMap treat the name as a root key even when
			// another set lists it as a child.
			if (key.startsWith("functionName_")) {
				syntaxList.put(ROOT_PREFIX + key, value);
			}
		}

		value.setManager(this);
	}

	/**
	 * ルートに対応した {@link Syntax} を取得します。<br/>
	 * 
	 * @return {@link Syntax} 取得したインスタンス。
	 */
	private TypedSetSyntax getRootKeySyntax() {
		TypedSetSyntax rootSyntax;

		SyntaxSet rootSyntaxSet = getCache();
		Set set = rootSyntaxSet.getKeyNameList();

		// The accept set is the root-key view of the current cache, so each call yields a new
		// syntax object over that cache.
		rootSyntax = new TypedSetSyntax("_ROOT_", set);
		rootSyntax.setManager(this);

		return rootSyntax;
	}

	/**
	 * キャッシュを再構築します。
	 * 
	 * @param newCache
	 *            新しいキャッシュの元となる新しい {@link Syntax}。
	 */
	private synchronized void rebuildCache(Syntax newCache) {
		// Swaps in place only when an earlier syntax of the same type has a full key found in the
		// cache, copying that full key across. Every other case drops the cache, for example a
		// first registration of "a", where no earlier syntax exists.
		if (cache != null) {
			// 既に登録されている場合、
			// 登録先を見つけて、上書き
			final Syntax oldCache = syntaxList.get(newCache.getAttributeType());
			if (oldCache == null
					|| !oldCache.getAttributeType().equals(newCache.getAttributeType())) {
				cache = null;
			} else {
				String key = oldCache.getFullKeyName();
				if (key == null) {
					cache = null;
				} else {
					int index = cache.getIndex(key);
					if (index < 0) {
						cache = null;
					} else {
						newCache.setFullKeyName(cache.getSyntax(index).getFullKeyName());
						cache.setSyntax(index, newCache);
					}
				}
			}
		}
	}

	/**
	 * 引数のキーをあるかどうかを調べます。<br/>
	 * 
	 * @param key
	 *            検索するキー名。
	 * @return 存在する場合は <code>true</code>、存在しない場合は <code>false</code>。
	 */
	boolean containsSyntax(String key) {
		// Matches registered keys, including the "_ROOT_." aliases.
		return syntaxList.get(key) != null;
	}
}
