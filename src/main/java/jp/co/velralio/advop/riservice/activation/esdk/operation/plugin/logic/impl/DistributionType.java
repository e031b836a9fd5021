/*
 * Fixed set of three shared distribution kinds, each wrapping a display string that toString
 * returns. The kinds stay unique across serialization, so they can be compared with ==.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class DistributionType
  implements Serializable
{
  private static final long serialVersionUID = 2528472542993311028L;

  public static final DistributionType NEED_ACTIVATION = new DistributionType("Need Activation");
  public static final DistributionType FREE = new DistributionType("free");

  public static final DistributionType DEFAULT = new DistributionType("Default");

  private final String value;

  /**
   * Package-private, so only code in this package can create further instances.
   */
  DistributionType(String value)
  {
    this.value = value;
  }

  // Keeps the shared instances unique after deserialization
  private Object readResolve()
    throws ObjectStreamException
  {
    if (NEED_ACTIVATION.toString().equals(toString())) {
      return NEED_ACTIVATION;
    }
    if (FREE.toString().equals(toString())) {
      return FREE;
    }
    // Any other value resolves to DEFAULT, including a null value, because equals(null) is false.
    return DEFAULT;
  }

  @Override
  public String toString()
  {
    return value;
  }
}
