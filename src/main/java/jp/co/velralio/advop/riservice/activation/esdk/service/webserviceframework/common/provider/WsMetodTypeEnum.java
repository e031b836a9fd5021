/*
 * Names web-service method kinds as shared constants whose toString gives the text passed at
 * construction. The class does not override equals, so two instances compare equal only when they
 * are the same object. Because the constructor is public, a new WsMetodTypeEnum("get") is not
 * equal to METHOD_GET. Code that compares kinds should use these constants or compare their
 * toString text.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.webserviceframework.common.provider;

public class WsMetodTypeEnum {
    
    public static final WsMetodTypeEnum METHOD_GET = new WsMetodTypeEnum("get"); //$NON-NLS-1$
    public static final WsMetodTypeEnum METHOD_PUT = new WsMetodTypeEnum("put"); //$NON-NLS-1$
    public static final WsMetodTypeEnum METHOD_POST = new WsMetodTypeEnum("post"); //$NON-NLS-1$
    public static final WsMetodTypeEnum METHOD_DELETE = new WsMetodTypeEnum("delete"); //$NON-NLS-1$
    
    public static final WsMetodTypeEnum METHOD_FEED_ENTRY = new WsMetodTypeEnum("feedEntry"); //$NON-NLS-1$
    public static final WsMetodTypeEnum METHOD_GET_ENTY = new WsMetodTypeEnum("getEntry"); //$NON-NLS-1$
    public static final WsMetodTypeEnum METHOD_UPDATE_ENTRY = new WsMetodTypeEnum("updateEntry"); //$NON-NLS-1$
    public static final WsMetodTypeEnum METHOD_CREATE_ENTRY = new WsMetodTypeEnum("createEntry"); //$NON-NLS-1$
    public static final WsMetodTypeEnum METHOD_DELETE_ENTRY = new WsMetodTypeEnum("getDeleteEntry"); //$NON-NLS-1$
    
    
    private final String methodType;
    
    public WsMetodTypeEnum(String mType) {
        this.methodType=mType;
    }

    public String toString() {
        return this.methodType;
    }

}
