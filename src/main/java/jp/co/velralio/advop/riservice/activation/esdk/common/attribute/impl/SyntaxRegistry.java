package jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.SyntaxManager;

/**
 * <code>SyntaxRegistry</code> インターフェースは <code>SyntaxManager</code>
 * オブジェクトの登録に関するレジストリを表します。 このインターフェースでは、レジストリから <code>SyntaxManager</code> の
 * インスタンスを検索、またはレジストリから <code>SyntaxManager</code> オブジェクトを登録または登録解除することができ
 * ます。 <p>
 *
 *
 */
public interface SyntaxRegistry {

    /**
     * このレジストリから指定された <code>Syntax Manager</code> 名に対応する <code>SyntaxManager</code>
     * を返します。
     * <p>
     *
     * @param name Syntax Manager 名。
     *
     * @return 対応する <code>SyntaxManager</code>。
     */
    public SyntaxManager lookupSyntaxManager(String name);


    /**
     * 指定された <code>SyntaxManager</code> を、このレジストリに登録します。
     * <p>
     *
     * @param manager 登録する <code>SyntaxManager</code>。
     */
    public void registerSyntaxManager(SyntaxManager manager);

    /**
     * 指定された Syntax Manager 名に対応する <code>SyntaxManager</code> を、このレジストリから登録解除しま
     * す。
     * <p>
     *
     * @param name 登録解除する <code>SyntaxManager</code> 名。
     */
    public void unregisterSyntaxManager(String name);
}
