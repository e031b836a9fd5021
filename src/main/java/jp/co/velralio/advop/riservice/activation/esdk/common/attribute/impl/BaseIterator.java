/*
 * A base class for read-only iterators: subclasses supply hasNext and next, and the final remove
 * always throws UnsupportedOperationException.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl;

import java.util.Iterator;

public abstract class BaseIterator implements Iterator {

    /**
     * <code>Iterator</code> が返す要素を削除します。 オプションの
     * <code>Iterator.remove</code> 操作はサポートされていません。
     *
     * @exception UnsupportedOperationException このメソッドの呼び出しがサポートされていません。
     */
    @Override
	public final void remove() {
        throw new UnsupportedOperationException();
    }
}
