/*
 * Runs the uninstall confirmation for each plugin in the preference's list by calling
 * ActivationServiceImpl.confirmUpdate with the plugin's product ID, then reports to the inherited
 * listener. Plugins are processed in iteration order, each with its own finished or failed event
 * that holds just that plugin. A closing progress event at 100 then lists every plugin reached.
 * Suspend, resume and cancel do nothing, and the two query methods return null.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationServiceImpl;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.JobOperationException;
import jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.data.CommandOption;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationEvent;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginApplicationPreference;

public class ConfirmUninstallJob
  extends PluginApplicationJob
{
  private PluginApplicationPreference preference;
  /**
   * Copied from the preference at construction, so later changes to the preference's request ID do
   * not reach this job's events.
   */
  private final String reqId;
  
  public ConfirmUninstallJob(int id, PluginApplicationPreference preference)
  {
    super(id, preference);
    this.preference = preference;
    this.reqId = preference.getRequestID();
  }
  
  @Override
  public void cancel()
    throws JobOperationException
  {}
  
  @Override
  protected PluginApplicationEvent createFinishedEvent()
  {
    return null;
  }
  
  @Override
  public void execute()
  {
    PluginApplicationEvent event = null;
    System.out.println("[SDK_P_PLWS_] ConfirmUninstallJob#execute()");
    List plugins = this.preference.getPlugins();
    // A null list skips everything, including the closing progress event.
    if (plugins != null)
    {
      Iterator iterator = plugins.iterator();
      ArrayList processed = new ArrayList();
      try
      {
        while (iterator.hasNext())
        {
          Plugin plugin = (Plugin)iterator.next();
          String productId = plugin.getProductId();
          // Wraps the current plugin alone so its result event does not name the other plugins.
          List single = new ArrayList();
          single.add(plugin);
          

          // Recorded before the attempt. If plugin two of three fails, the progress event still
          // lists plugins one to three.
          processed.add(plugin);
          try
          {
            ActivationServiceImpl activationService = new ActivationServiceImpl();
            activationService.confirmUpdate(productId);
            event = createResultEvent("PLUGIN_UNINSTALL_FINISHED", single, this.reqId);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            

            // The exception is sent with the failure event instead of being thrown, so later
            // plugins are still processed.
            event = createResultEvent("PLUGIN_UNINSTALL_FAILED", e, single, this.reqId);
          }
          finally
          {
            this.listener.receiveEvent(event);
          }
        }
      }
      finally
      {
        // The outer finally sends this even when the loop ends by an exception, and the figure is
        // always 100 whatever the outcomes.
        event = createProgressEvent("PLUGIN_UNINSTALL_PROGRESS_CHANGED", processed, 100, this.reqId);
        
        this.listener.receiveEvent(event);
      }
    }
  }
  
  @Override
  public String getState()
  {
    return null;
  }
  
  @Override
  public void resume()
    throws JobOperationException
  {}
  
  @Override
  public void resume(CommandOption option)
    throws JobOperationException
  {}
  
  @Override
  public void suspend()
    throws JobOperationException
  {}
}
