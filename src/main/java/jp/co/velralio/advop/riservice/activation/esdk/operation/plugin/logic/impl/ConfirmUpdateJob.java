/*
 * Confirms an update for each plugin in the preference's list by passing its product ID to
 * ActivationServiceImpl.confirmUpdate, reporting to the inherited listener. Each plugin gets an
 * update finished or failed event of its own, in list order. One progress event at 100 follows.
 * Unlike the other confirm jobs, it is sent even when the plugin list is null. Lifecycle controls
 * are empty, and state and finished-event queries return null.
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

public class ConfirmUpdateJob
  extends PluginApplicationJob
{
  private PluginApplicationPreference preference;
  /**
   * Taken from the preference once, in the constructor, and reused for every event.
   */
  private final String reqId;
  
  public ConfirmUpdateJob(int id, PluginApplicationPreference preference)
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
    System.out.println("[SDK_P_PLWS_] ConfirmUpdateJob#execute()");
    List plugins = this.preference.getPlugins();
    Iterator iterator;
    if (plugins != null) {
      iterator = plugins.iterator();
    } else {
      // A null iterator makes the loop run zero times, so the job still reaches the progress event
      // with an empty list.
      iterator = null;
    }
    ArrayList processed = new ArrayList();
    try
    {
      while (iterator != null && iterator.hasNext())
      {
        Plugin plugin = (Plugin)iterator.next();
        String productId = plugin.getProductId();
        List single = new ArrayList();
        single.add(plugin);
        

        // The plugin is recorded before confirmation, so it is listed in the progress event
        // whether or not confirmation succeeds.
        processed.add(plugin);
        try
        {
          ActivationServiceImpl activationService = new ActivationServiceImpl();
          activationService.confirmUpdate(productId);
          event = createResultEvent("PLUGIN_UPDATE_FINISHED", single, this.reqId);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          

          // Reports the failure with its exception and lets the loop carry on with the next
          // plugin.
          event = createResultEvent("PLUGIN_UPDATE_FAILED", e, single, this.reqId);
        }
        finally
        {
          // Sent after success or failure alike, giving one result event per plugin.
          this.listener.receiveEvent(event);
        }
      }
    }
    finally
    {
      // Sent in every case, including a null plugin list, where processed is empty. The figure is
      // always 100.
      event = createProgressEvent("PLUGIN_UPDATE_PROGRESS_CHANGED", processed, 100, this.reqId);
      
      this.listener.receiveEvent(event);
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
