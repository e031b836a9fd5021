package jp.co.velralio.advop.riservice.activation.atome.model;

/**
 * 生成されたXML文字列が、XMLとして完全に成立している事を示すインターフェイスです。<br>
 * このインターフェイスを実装したクラスでは、xmlns属性からの完全に有効なXMLドキュメントを生成します。
 */
public interface XmlDocumentable 
{
}
