/*
 * Servlet entry point that wires the web-service layer to the device. init keeps the
 * ServletConfig, and the platform Context when present, in static fields, then registers the
 * component and reboot providers. It also derives the Atom id prefix from the device serial number
 * and replays saved requests after a reboot. service runs each request through a fresh
 * RequestHandler while holding the panel state lock, and destroy waits for running plugin jobs
 * before returning.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.CompleteJob;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.WSComponentStartupProcess;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.ComponentProvider;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.RebootProvider;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.request.PluginJobList;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventListener;
import jp.co.velralio.advop.riservice.activation.esdk.util.event.GenericEventObject;
import jp.co.velralio.advop.riservice.status.RisStatus;
import jp.co.velralio.advop.riservice.status.RisStatusManager;
import jp.co.velralio.advop.riservice.status.RisStatusManagerExcepton;
import jp.co.velralio.advop.riservice.util.DeviceConfigExcepton;
import jp.co.velralio.advop.riservice.util.DeviceConfigManager;
import jp.co.velralio.advop.riservice.util.DeviceConfigSystemBusyExcepton;
import jp.co.velralio.advop.riservice.util.DeviceConfiguration;
import jp.co.velralio.advop.riservice.util.PanelStateManager;

public class Dispatcher extends HttpServlet {
    private static final long serialVersionUID = -5417136346319015265L;
    private static final String ATOM_ID_PREFIX = "tag:ricoh.com,2007:imaging:";
    /**
     * Static so that AtomeManager's static initializer and other classes can reach it through
     * getConfig; it stays null until init runs.
     */
    private static ServletConfig config = null;
    /**
     * Stays null if the servlet context has no Context attribute, in which case the device and
     * status managers are handed null.
     */
    private static Context context = null;
    //WSのプロバイダを登録します。
    private AbstractServiceProvider[] RegistClass = {
        new ComponentProvider(),
        new RebootProvider()
    };

    /**
     * Wakes every thread waiting on the given lock when the completion event arrives. destroy
     * passes the CompleteJob itself as the lock, so its timed wait returns as soon as the job
     * signals.
     */
    class CompleteJobListener implements GenericEventListener {
        private Object         lock = null;

        public CompleteJobListener(Object lock) {
            this.lock = lock;
        }

        public void receiveEvent(GenericEventObject event) {
            Log.i("RIS:Srv:act", "CompleteJobListener.receiveEvent()");
            synchronized (lock) {
                lock.notifyAll();
            }
        }

    };

    /**
     * Returns the servlet config.
     *
     * @return Returns the servlet config.
     */
    public static ServletConfig getConfig() {
        return config;
    }

    /**
     * Returns the context.
     *
     * @return Returns the context.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * DeviceConfigurationを生成して返す
     * @return DeviceConfiguration デバイスコンフィグレーション
     */
    private DeviceConfiguration getDeviceConfig() {
        // The live configuration from DeviceConfigManager is preferred. Any failure while reading
        // it is only logged and leaves conf null.
        DeviceConfiguration conf = null;
        try {
            //DeviceConfigManagerインスタンスを生成
            DeviceConfigManager manager = new DeviceConfigManager(context);

            //デバイスコンフィグレーションプロパティの取得
            conf = manager.getDeviceConfiguration();

        } catch (DeviceConfigSystemBusyExcepton syse) {
            syse.printStackTrace();
        } catch (DeviceConfigExcepton se) {
            se.printStackTrace();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        // The saved file is rewritten when none exists, or when a non-null live serial differs
        // from the saved one: live "A" against saved "B" writes, while a null live serial never
        // does. If the live read failed, the saved copy is returned, possibly null.
        DeviceConfiguration savedConfig = loadDeviceConfig();
        if (conf != null) {
            if (savedConfig == null) {
                storeDeviceConfig(conf);
            }else if (conf.getSerialNumber() != null) {
                if (!conf.getSerialNumber().equals(savedConfig.getSerialNumber())) {
                    storeDeviceConfig(conf);
                }
            }
        }else {
            conf = savedConfig;
        }
        return conf;
    }

    private DeviceConfiguration loadDeviceConfig(){
        DeviceConfiguration conf = null;
        // Returns null when the file is missing or unreadable, because the DeviceConfiguration is
        // created only after load succeeds. Keys absent from the file leave the matching fields
        // null.
        String path = config.getServletContext().getRealPath("/WEB-INF/properties/DeviceConf.properties");
        Log.d("RIS:Srv:act", "Dispacher loadDeviceConfig path = "+path);

        //プロパティ管理オブジェクト
        Properties prop = null;

        //プロパティファイルのストリーム
        FileInputStream fis = null;

        try{
            //プロパティ管理オブジェクトを生成
            prop = new Properties();

            fis = new FileInputStream(path);

            //プロパティファイルをストリームから読み込み
            prop.load(fis);

            //DeviceConfigurationを生成
            conf = new DeviceConfiguration();

            //プロパティをフィールドに設定

            //機番をセット
            conf.setSerialNumber(prop.getProperty("SerialNumber"));

            //仕向けをセット
            conf.setDestination(prop.getProperty("Destination"));

            //設置場所をセット
            conf.setLocation(prop.getProperty("Location"));

            //説明をセット
            conf.setDescription(prop.getProperty("Description"));

            //機種名をセット
            conf.setModelName(prop.getProperty("ModelName"));

            //ベンダー名をセット
            conf.setVendorName(prop.getProperty("VendorName"));

            //デバイスUUIDをセット
            conf.setDeviceUUID(prop.getProperty("DeviceUUID"));

        }catch(Exception e){
            Log.e("RIS:Srv:act", "DeviceConfiguration property Load Error.");
        }finally{

            if(fis!=null){
                try{
                    //プロパティファイルのストリームをクローズ
                    fis.close();
                }catch(Exception e1){
                    e1.printStackTrace();
                }
            }
        }

        return conf;
    }

    /**
     * Sets the servlet config.
     *
     * @param config the servlet config.
     */
    private static void setConfig(ServletConfig config) {
        Dispatcher.config = config;
    }

    /**
     * Sets the context.
     *
     * @param context the context.
     */
    private static void setContext(Context context) {
        Dispatcher.context = context;
    }

    private void storeDeviceConfig(DeviceConfiguration conf){
        String path = config.getServletContext().getRealPath("/WEB-INF/properties/DeviceConf.properties");

        Log.d("RIS:Srv:act", "Dispacher storeDeviceConfig path = "+path);

        //プロパティ管理オブジェクト
        Properties prop = null;

        FileOutputStream fos = null;

        try{
            //プロパティ管理オブジェクトを生成
            prop = new Properties();

            //機番をセット
            prop.setProperty("SerialNumber", conf.getSerialNumber());

            //仕向けをセット
            prop.setProperty("Destination", conf.getDestination());

            //設置場所をセット
            prop.setProperty("Location", conf.getLocation());

            //説明をセット
            prop.setProperty("Description", conf.getDescription());

            //機種名をセット
            prop.setProperty("ModelName", conf.getModelName());

            //ベンダー名をセット
            prop.setProperty("VendorName", conf.getVendorName());

            //デバイスUUIDをセット
            prop.setProperty("DeviceUUID", conf.getDeviceUUID());

            // The file is opened only after every value has been set, so a failure while gathering
            // values leaves the existing file untouched.
            fos = new FileOutputStream(path);

            prop.store(fos, "Device Configuration");

        }catch(FileNotFoundException fnfe){
            fnfe.printStackTrace();
        }catch (IOException ie) {
            ie.printStackTrace();
        }finally{
            if(fos!=null){
                try{
                    //プロパティファイルのストリームをクローズ
                    fos.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Log.i("RIS:Srv:act", "call Dispatcher.destroy()");

        PluginJobList          jobList = null;

        // If jobs are still executing, a CompleteJob is handed to the job list, and destroy waits
        // up to 300000 ms, five minutes, for its completion event. Otherwise destroy returns at
        // once.
        jobList = PluginJobList.getInstance();
        if(jobList.isExecuting())
        {
            try{
                CompleteJob completeJob = new CompleteJob();
                completeJob.addEventListener(new CompleteJobListener(completeJob));

                // putJob runs while this thread holds the CompleteJob monitor. A listener on
                // another thread therefore cannot run its notifyAll until wait releases the
                // monitor, so the signal is not lost.
                synchronized (completeJob) {
                    jobList.putJob(completeJob);
                    completeJob.wait(300000);
                }

            }catch(Throwable t){
                // Interruptions and job errors are only logged; shutdown proceeds either way.
                t.printStackTrace();

            }finally{
                Log.i("RIS:Srv:act", "Dispatcher.destroy() : job completed.");
            }
        }

        Log.i("RIS:Srv:act", "Dispatcher.destroy() return");
    }

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        Log.i("RIS:Srv:act", "call Dispatcher.init() RIService Version = 1.00.11c");
        // This must come before anything that loads AtomeManager, whose static initializer calls
        // getConfig.
        Dispatcher.setConfig(config);
        Object objContext = config.getServletContext().getAttribute(
                "org.mortbay.ijetty.context");
        if (objContext instanceof Context) {
            Dispatcher.setContext((Context) objContext);
        }
        ServiceProviderManager spm = ServiceProviderManager.getInstance();
        // Registration ids are class names with this prefix cut off. Taking the substring from the
        // prefix length turns ComponentProvider's full name into "ComponentProvider", and
        // ProviderTicket later prepends the same prefix again.
        ProviderCommonInfo pci = new ProviderCommonInfo("jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic.");
        int height = pci.getPackagePrefix().length();
        spm.register("/component", RegistClass[0].getClass().getName().substring(height), pci);
        spm.register("/reboot", RegistClass[1].getClass().getName().substring(height), pci);

        // Without a configuration the Atom id prefix keeps whatever AtomeManager already holds, by
        // default an empty string. A null serial number would be appended as the text "null".
        DeviceConfiguration deviceConfiguration = this.getDeviceConfig();
        if(deviceConfiguration != null) {
            //シリアル番号をAtomが付随するURLに設定する
            AtomeManager.setAtomIdPrefix(ATOM_ID_PREFIX+deviceConfiguration.getSerialNumber());
        }
        else{
            System.out.println("[SDK_P_WSFW_] DeviceConfiguration NG");
        }

        //システム再起動or電源再投入時の復元処理を行う
        RisStatusManager            statusManager    = null;
        RisStatus                   status           = null;
        WSComponentStartupProcess   cltStartProc     = null;

        statusManager       = new RisStatusManager(context);
	// Starts from a default RisStatus, so a failed getStatus still leaves an object to read the
	// restore flags from.
	status				= new RisStatus();
        try {
        	status = statusManager.getStatus();
		} catch (RisStatusManagerExcepton e) {
			e.printStackTrace();
		}

        // The boot-restore flag from the status is handed to the startup process. Any failure in
        // restoreRequest is logged and init continues.
        cltStartProc        = new WSComponentStartupProcess(status.isBootRestore());

        try {
            cltStartProc.restoreRequest();
            System.out.println("[SDK_P_WSFW_] wscsp OK");
        } catch (Throwable e) {
		    System.out.println("[SDK_P_WSFW_] wscsp NG");
            e.printStackTrace();
        }

        //Restore完了していることをステータス管理DBへ登録
        try{
        	// Only the BOOT_COMP state is advanced to BOOT_RESTORED; any other value leaves the
        	// stored status unchanged.
        	if("BOOT_COMP".equals(status.getBootRestoredStatus())){
                statusManager.setStatus("boot_restored", "BOOT_RESTORED");
        	}
        } catch (RisStatusManagerExcepton e) {
        	e.printStackTrace();
        }
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse rsp)
            throws ServletException, IOException {
        // A fresh handler per request means no handler state is shared between concurrent
        // requests.
        RequestHandler reqHandler = new RequestHandlerFactory().getRequestHandler();
        // A new lock object per request identifies this request's hold on the panel state. The
        // same object goes to unlock in finally, so the hold is released even when processing
        // throws.
        Object lock = new Object();
        PanelStateManager.getInstatnce().lockPanelState(context, lock);

        try {
            reqHandler.process(req, rsp);
        } catch (Throwable t) {
            t.printStackTrace();
            // Every Throwable, runtime errors included, reaches the container wrapped in a
            // ServletException.
            throw new ServletException(t);
        } finally {
            PanelStateManager.getInstatnce().unlockPanelState(context, lock);
        }

    }
}
