/*
 * A registry of SyntaxManager objects in a synchronized WeakHashMap. Each manager is stored both
 * as its own key and, inside a WeakReference, as the value, so the map holds it only weakly.
 * lookupSyntaxManager builds a temporary SyntaxManagerKey from the name and looks it up, so a
 * match depends on SyntaxManager's equals and hashCode treating a key built with the same name as
 * equal. Entries disappear only when the collector clears them, since unregistering does nothing.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.SyntaxManager;

/**
 * <code>SyntaxRegistryImpl</code> クラスはSyntaxマネージャーのレジストリに関するサービスを提供します。
 * レジストリはWeakHashMapを使って実装しているので、
 * あるSyntaxマネージャーへのレジストリ以外からの参照がなくなった場合、そのSyntaxマネージャーに対応するレジストリのエントリはガベージコレクションによって削除されます。
 * <p>
 *
 */
public class SyntaxRegistryImpl implements SyntaxRegistry {

    /**
     * Syntaxマネージャーのマップ
     */
    private Map managers;

    /**
     * デフォルト・コンストラクタ
     */
    public SyntaxRegistryImpl() {
        // A WeakHashMap drops an entry once its key is no longer strongly reachable.
        this.managers = new WeakHashMap();
    }

    /**
     * このレジストリから指定された名前に対応する <code>SyntaxManager</code> を返します。
     *
     * @param name Syntax Manager 名。
     *
     * @return 対応する <code>SyntaxManager</code>。
     */
    @Override
    public synchronized SyntaxManager lookupSyntaxManager(final String name) {
		// A null name returns null rather than throwing.
		if (name == null) {
			return null;
		}
		// A throwaway key holds only the name, so the lookup can match a stored manager by name.
		SyntaxManagerKey key = new SyntaxManagerKey(name);
		Reference ref = (Reference) managers.get(key);
		// Both a missing entry and an already cleared reference give null.
		return (ref != null) ? ((SyntaxManager) ref.get()) : null;
	}

	/**
	 * 指定されたSyntaxマネージャーをレジストリに登録します。このメソッドを呼んで登録されたSyntaxマネージャーはガベージコレクションの対象となるまでレジストリに登録されます。
	 *
	 * @param manager
	 *            登録する <code>SyntaxManager</code>。
	 */
	@Override
	public synchronized void registerSyntaxManager(final SyntaxManager manager) {
		// Only a null manager is rejected. SyntaxManagerKey instances are then skipped, so lookup
		// keys never enter the map.
		if (manager == null) {
			throw new IllegalArgumentException("SyntaxManager is null");
		}
		// 検索用キーは登録しない。
		if (!(manager instanceof SyntaxManagerKey)) {
			// マネージャーは検索キーとしても使われている。
			managers.put(manager, new WeakReference(manager));
		}
	}

	/**
	 * 登録解除はサポートしていません。何もしません。
	 *
	 * @param name
	 *            登録解除するSyntaxマネージャーの名前。
	 */
	@Override
	public synchronized void unregisterSyntaxManager(final String name) {
		// 登録解除されない。
		return;
	}

	/**
	 * レジストリの中で使われるSyntaxマネージャー名を検索するためのクラス。WeakHashMapの検索キーとしてのみ生成される。
	 */
	private static class SyntaxManagerKey extends SyntaxManager {

		/**
		 * シリアルバージョンUID
		 */
		private static final long serialVersionUID = 5669532974036398744L;

		/**
		 * コンストラクタ。指定された名前でSyntaxManagerKeyを生成する。
		 *
		 * @param name
		 *            名前。
		 */
		SyntaxManagerKey(final String name) {
			// The key carries only the name that is passed to the SyntaxManager constructor.
			super(name);
		}
	}
}
