/*
 * Implements ActivationService by creating a fresh helper for each call: ComponentManager for
 * lifecycle, license and reboot requests, InfoObtainerImpl and DeviceInfo for information, and
 * PluginConvertor for storing plugin and license files. The only instance state is the
 * isApkRequestEnable flag, which is copied at call time into the helpers that accept it, so it
 * must be set before the calls it should affect. The storage path lists the files of a request
 * directory, stores each one, and then reads the result back with
 * PluginConvertor.getPlugins(requestId). Plugin storage runs under the static ComponentManager
 * operation lock, which is released in finally blocks.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.DeviceInfo;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.InfoObtainerImpl;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.common.Home;
import jp.co.velralio.advop.riservice.util.ExternalStrageException;

@SuppressWarnings("rawtypes")
public class ActivationServiceImpl implements ActivationService
{
  /**
   * Defaults to false; confirmUpdate, reboot, getDeviceInfo and setDeviceInfo build their helpers
   * without passing it.
   */
  private boolean isApkRequestEnable = false;

  /**
   * activate, deactivate, install, uninstall, update, updateLicense and registLicense all follow
   * one pattern: create a new ComponentManager, copy the flag into it, then delegate.
   */
  public String activate(String pid)
    throws PluginManagerBaseException
  {
    ComponentManager componentManager = new ComponentManager();
    componentManager.setIsApkRequestEnable(isApkRequestEnable);
    return componentManager.activate(pid);
  }

  public void confirmFirmwareUpdate(String pid) throws PluginManagerBaseException
  {
  }

  public void confirmUpdate(String pid)
    throws PluginManagerBaseException
  {
    System.out.println("[SDK_P_PLWS_] ActivationServiceImpl#confirmUpdate.");
    new ComponentManager().confirmUpdate(pid);
  }

  public String deactivate(String pid)
    throws PluginManagerBaseException
  {
    System.out.println("[SDK_P_ACTVA] ActivateionServiceImpl#deactivate: distribution pid = " + pid);
    ComponentManager componentManager = new ComponentManager();
    componentManager.setIsApkRequestEnable(isApkRequestEnable);
    return componentManager.deactivate(pid);
  }

  public List getComponentInfo()
    throws PluginManagerBaseException, IOException
  {
    InfoObtainerImpl infoObtainer = new InfoObtainerImpl();
    infoObtainer.setIsApkRequestEnable(isApkRequestEnable);
    return infoObtainer.getComponentInfo();
  }

  public Map getDeviceInfo()
  {
    return new InfoObtainerImpl().getDeviceInfo();
  }

  public List getPlugins(String requestId, File directory)
    throws IOException, PluginManagerBaseException, ExternalStrageException
  {
    // The directory must sit under a parent path ending in plugin, as in
    // <base>/plugin/<requestId>; anything else fails with IOException before any file is stored.
    if(!(directory.getParent()).endsWith("plugin")){
      System.out.println("RIS:Srv:actrequestID tmp directory is wrong.");
      throw new IOException("requestID tmp directory is wrong.");
    }
    File[] pluginFiles = directory.listFiles();
    for (int i = 0; i < pluginFiles.length; i++){
      String path = pluginFiles[i].getAbsolutePath();
      // Each file is stored between lockOperation and unlockOperation, and the finally block
      // releases the lock even when storePlugin throws, so one bad file does not leave the lock
      // held.
      lockOperation();
      try{
        storePlugin(requestId, path);
      } finally{
        unlockOperation();
      }
    }

    // licenses are kept in <base>/license/<requestId>, next to the plugin directory
    String license_path = directory.getParentFile().getParentFile().getAbsolutePath() + Home.FILE_SEPARATOR + "license" +
    		Home.FILE_SEPARATOR + requestId;
    // For /data/plugin/R the license directory becomes /data/license/R, and every file in it is
    // stored as a license.
    directory = new File(license_path);
    File[] licenseFiles = directory.listFiles();
    for (int j = 0; j < licenseFiles.length; j++){
      String path = licenseFiles[j].getAbsolutePath();
      storeLicense(requestId, path);
    }
    // The returned list is read back from PluginConvertor for requestId rather than built here
    // from the files just listed.
    List plugins = PluginConvertor.getPlugins(requestId);
    System.out.println("RIS:Srv:actASImpl#getPlugins(): plugins = " + plugins.toString());
    return plugins;
  }

  public List getStoredPlugins(String requestId, File directory)
    throws IOException, PluginManagerBaseException, ExternalStrageException
  {
    // The kind is taken from the suffix of the parent path: /d/license/7 has parent /d/license and
    // takes the license branch; because this is a plain suffix match, any parent name ending in
    // firmware, plugin or license qualifies.
    String kind = directory.getParent();
    Log.d("RIS:Srv:act", "ActivationServiceImpl.getStoredPlugins() - ******* directory = " + directory.getAbsolutePath());
    Log.d("RIS:Srv:act", "ActivationServiceImpl.getStoredPlugins() - ******* kind = " + kind);
    File[] files = directory.listFiles();
    if (kind.endsWith("firmware"))
    {
      for (int j = 0; j < files.length; j++)
      {
        String path = files[j].getAbsolutePath();
        storeFirmware(requestId, path);
      }
    }
    else if (kind.endsWith("plugin"))
    {
      for (int i = 0; i < files.length; i++)
      {
        String path = files[i].getAbsolutePath();
        storePlugin(requestId, path);
      }
    }
    else if (kind.endsWith("license"))
    {
      for (int k = 0; k < files.length; k++)
      {
        String path = files[k].getAbsolutePath();
        storeLicense(requestId, path);
      }
    }
    else{
      // An unrecognized parent fails with IOException, and no file is stored.
      System.out.println("RIS:Srv:actrequestID tmp directory is wrong.");

      throw new IOException("requestID tmp directory is wrong.");
    }
    // The same read-back happens for every kind, including firmware.
    List plugins = PluginConvertor.getPlugins(requestId);
    System.out.println("RIS:Srv:actASImpl#getPlugins(): plugins = " + plugins.toString());
    return plugins;
  }

  /**
   * The capacity check is delegated to ActivationUtil, with size passed through unchanged.
   */
  public boolean hasEnoughCapacityOnHDD(long size)
  {
    return ActivationUtil.hddHasEnoughCapacity(size);
  }

  public String install(String pid)
    throws PluginManagerBaseException, IOException
  {
    System.out.println("[SDK_P_ACTVA] ActivateionServiceImpl#install: distribution pid = " + pid);
    ComponentManager componentManager = new ComponentManager();
    componentManager.setIsApkRequestEnable(isApkRequestEnable);
    return componentManager.install(pid);
  }

  public boolean isApkRequestEnable()
  {
    return isApkRequestEnable;
  }

  /**
   * Both lock methods delegate to static ComponentManager methods, so the lock is not tied to this
   * instance or to its flag.
   */
  public void lockOperation() throws IOException{
	ComponentManager.lockOperation();
  }

  public void unlockOperation() throws IOException{
	ComponentManager.unlockOperation();
  }

  public void reboot(int value1, int value2)
    throws PluginManagerBaseException
  {
    System.out.println("[SDK_P_ACTVA] ActivateionServiceImpl#reboot");
    new ComponentManager().sendRebootRequest(value1, value2);
  }

  public void registLicense(String pid)
    throws PluginManagerBaseException
  {
    ComponentManager componentManager = new ComponentManager();
    componentManager.setIsApkRequestEnable(isApkRequestEnable);
    componentManager.registLicense(pid);
  }

  public void setDeviceInfo(Map deviceInfo)
    throws PluginManagerBaseException
  {
    new DeviceInfo().setDeviceInfo(deviceInfo);
  }

  public void setIsApkRequestEnable(boolean isApkRequestEnable)
  {
    this.isApkRequestEnable = isApkRequestEnable;
  }

  public void startPlugin(String pid)
    throws PluginManagerBaseException
  {
    System.out.println("[SDK_P_ACTVA] ActivateionServiceImpl#startPlugin : pid = " + pid);
  }

  public void stopPlugin(String pid)
    throws PluginManagerBaseException
  {
    System.out.println("[SDK_P_ACTVA] ActivateionServiceImpl#stopPlugin : pid = " + pid);
  }

  public void storeFirmware(String requestId, String path)
    throws IOException, PluginManagerBaseException
  {
  }

  public void storeLicense(String requestId, String path)
    throws IOException, PluginManagerBaseException, ExternalStrageException
  {
    // One converter is created per license file and carries the current flag; license storage
    // takes no operation lock of its own.
    PluginConvertor convertor = new PluginConvertor(requestId, path);
    convertor.setIsApkRequestEnable(isApkRequestEnable);
    convertor.storeLicense();
  }

  public void storePlugin(String requestId, String path)
    throws IOException, PluginManagerBaseException, ExternalStrageException
  {
    // The lock covers both construction and storage of the converter, and finally releases it on
    // any exception.
    lockOperation();
    try{
      PluginConvertor convertor = new PluginConvertor(requestId, path);
      convertor.setIsApkRequestEnable(isApkRequestEnable);
      convertor.storePlugin();
    } finally{
      unlockOperation();
    }
  }

  public String uninstall(String pid)
    throws PluginManagerBaseException
  {
    ComponentManager componentManager = new ComponentManager();
    componentManager.setIsApkRequestEnable(isApkRequestEnable);
    return componentManager.uninstall(pid);
  }

  public String update(String pid)
    throws PluginManagerBaseException, IOException
  {
    ComponentManager componentManager = new ComponentManager();
    componentManager.setIsApkRequestEnable(isApkRequestEnable);
    componentManager.update(pid);
    // Returns an empty string whenever ComponentManager.update completes without throwing.
    return "";
  }

  public void updateFirmware(String pid) throws PluginManagerBaseException, IOException
  {
  }

  public String updateLicense(String pid)
    throws PluginManagerBaseException
  {
    ComponentManager componentManager = new ComponentManager();
    componentManager.setIsApkRequestEnable(isApkRequestEnable);
    return componentManager.updateLicense(pid);
  }
}
