package jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl;

/**
 * <code>SyntaxRegistryFactory</code> クラスを使用すると、Syntax Manager のデフォルト
 * Registry のインスタンスを取得できます。
 */
public class SyntaxRegistryFactory {

    /**
     * このクラスで唯一のインスタンス。
     */
    private static final SyntaxRegistry INSTANCE =
        new SyntaxRegistryImpl();

    /**
     * デフォルト Registry を返します。
     * <p>
     *
     * @return デフォルトの <code>SyntaxRegistry</code>。
     */
    public static final SyntaxRegistry getInstance() {
        // Every call returns the same registry, created when this class is initialized.
        return INSTANCE;
    }
}
