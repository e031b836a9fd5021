/*
 * decrypt returns its argument unchanged and applies no transformation; null gives null.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

public class Encryptor
{
  public static String decrypt(String content)
  {
    return content;
  }
}
