/*
 * Keeps one shared registry that maps target paths to provider class names, and records which of
 * those paths are enabled. register stores a ProviderTicket and enables the path; unregister
 * disables the path and then removes it. getServiceProvider resolves a request path to its nearest
 * registered ancestor, checks that this ancestor is enabled, and then loads and instantiates the
 * provider through the class loader of the registered common-info object. getClassLoader uses the
 * same ancestor walk but skips the enabled check, getRepresentation uses only exact matches, and
 * getServiceDocument merges the workspaces of the enabled providers into one Service.
 */
package jp.co.velralio.advop.riservice.activation.atome.server;

import android.util.Log;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.model.Collection;
import jp.co.velralio.advop.riservice.activation.atome.model.Service;
import jp.co.velralio.advop.riservice.activation.atome.model.Workspace;

/**
 * AtomServiceされるメッセージのサービスプロバイダ管理
 * マネージャー
 *<br/><br/>
<div lang="ja">
AtomServiceされるメッセージのサービスプロバイダ管理を行う。
</div>
 */
public class ServiceProviderManager {
    static{
        AccessController.doPrivileged(
                new PrivilegedAction(){
                    public Object run(){
                        ClassLoader cl = ServiceProviderManager.class.getClassLoader();
                        ClassLoader ccl = Thread.currentThread().getContextClassLoader();
                        Thread.currentThread().setContextClassLoader(cl);
                        Thread.currentThread().setContextClassLoader(ccl);
                        return null;
                    }
                }
        );
    }

	/**
	 * Created eagerly when the class is initialised, so every caller of getInstance shares the
	 * same providers map and enabled list.
	 */
	private static ServiceProviderManager self = new ServiceProviderManager();

	/**
	 * Maps a target path to its ProviderTicket. The LinkedHashMap keeps registration order, and a
	 * path that is registered again moves to the end because register removes it before putting it
	 * back.
	 */
	private Map providers;

	/**
	 * Holds the enabled target paths in the order they were enabled, without duplicates.
	 * getServiceDocument walks this list, so its order decides which path a shared provider class
	 * is taken from.
	 */
	private List enableProviders;

	/**
	 * コンストラクタ
	 * <br/><br/>
	<div lang="ja">
	ServiceProvider管理マネージャー生成
	</div>
	 */
	private ServiceProviderManager() {
		providers = new LinkedHashMap();
		enableProviders = new ArrayList();
	}

	/**
	 * Singletonに基づいたインスタンスを取得する
	 * <br/><br/>
	<div lang="ja">
	Singletonに基づいたインスタンスを取得する
	</div>
	 * @return	Singletonに基づいたインスタンス
	 */
	public static ServiceProviderManager getInstance() {
		return self;
	}

	/**
	 * ServiceProviderを取得する
	 * <br/><br/>
	<div lang="ja">
	targetNameで指定されたProviderを返却する。<br/>
	ProviderNameは、"/"で分割してフルパス→ases、と検索。<br/>
	<br/>
	例）<br/>
	/ases/as1/as2/as3のProviderを取得する場合。<br/>
	<br/>
	下記のようにProviderが登録されていると<br/>
	/ases/as1/as2　→hit<br/>
	/ases/as1　　→missed<br/>
	/ases　　　　→missed<br/>
	<br/>
	下記のようにProviderが登録されていると<br/>
	/ases/as1/as2/as3 →hit<br/>
	/ases/as1/as2 →hit<br/>
	/ases/as1　　→hit<br/>
	/ases　　　　→hit<br/> 
	</div>
	 * @return	ServiceProvider
	 * @UnitTestPoint	["targetNameがProviderを取れない", "ClassNotFoundException"] || ["targetNameがProviderを取れる", "registerされたProviderクラスのインスタンス"]
	 */
	public ServiceProvider getServiceProvider(String targetName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Log.d("RIS:Srv:ServiceProvider", "targetName : "+ targetName);

		// Tries an exact match first, and strips trailing segments only on a miss. Example for
		// "/ases/as1/as2/as3" with only "/ases/as1" registered: the exact lookup misses, then
		// "/ases/as1/as2" misses, then "/ases/as1" hits.
		ProviderTicket pt = (ProviderTicket)providers.get(targetName);
		String tmpTargetName = targetName;
		// Each pass cuts off the last segment. The loop ends on a hit, or once the last slash is
		// at index 0 or 1, so for "/ases/..." the shortest prefix tried is "/ases". Cutting from
		// targetName works because tmpTargetName is always a prefix of it.
		while(pt == null && tmpTargetName.lastIndexOf('/') > 1) {
			tmpTargetName = targetName.substring(0, tmpTargetName.lastIndexOf('/'));
			
			if(tmpTargetName.length() == 0){
				tmpTargetName = "/";
			}

			pt = (ProviderTicket)providers.get(tmpTargetName);
		}
		if(pt == null) {
			Log.d("RIS:Srv:ServiceProvider", targetName + " is not registered.");
			throw new ClassNotFoundException(targetName + " is not registered.");
		}
		
		// The enabled check applies to the path that matched, not to the requested one. With
		// "/ases" registered, a request for "/ases/e1" is refused when "/ases" is disabled.
		if(!isEnabled(tmpTargetName)) {
			throw new ClassNotFoundException(tmpTargetName + " is not enabled.");
		}

		String providerName = pt.getProviderName();
		// The provider class is resolved through the loader that loaded the registered
		// ProviderCommonInfo object, not through this class's own loader.
		ClassLoader classLoader = pt.getProviderCommonInfo().getClass().getClassLoader();
		
		Log.d("RIS:Srv:ServiceProvider", "ProviderName : "+ providerName);
		// initialize=true runs the class's static initialisers. newInstance needs an accessible
		// no-argument constructor and creates a new provider object on every call; its failures
		// surface as InstantiationException or IllegalAccessException.
		Class cls = Class.forName(providerName, true, classLoader);
		return (ServiceProvider)cls.newInstance();

	}
	
	/**
	 * Returns null instead of throwing when the target is unregistered, disabled or cannot be
	 * instantiated. getServiceDocument relies on this to skip such paths.
	 */
	private ServiceProvider getServiceProviderWithExceptionHandle(String targetName){
		ServiceProvider provider = null;
		try {
			provider = getServiceProvider(targetName);
		} catch(ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return provider;
	}

	/**
	 * targetNameで指定されたProviderを無効にする。
	 * <br/><br/>
	<div lang="ja">
	targetNameで指定されたProviderを無効にする。
	</div>
	 * @param targetName ProviderName
	 */
	public void disable(String targetName) {
		// Only the enabled list changes here. The ticket stays in providers, so getClassLoader and
		// getRepresentation still see the path.
		enableProviders.remove(targetName);
	}

	/**
	 * targetNameで指定されたProviderを有効にする。
	 * <br/><br/>
	<div lang="ja">
	targetNameで指定されたProviderを有効にする。
	</div>
	 * @param targetName ProviderName
	 */
	public void enable(String targetName) {
		if(!enableProviders.contains(targetName)) {
			enableProviders.add(targetName);
		}
	}

	/**
	 * ユーザ定義のProviderクラスが使用するクラスローダを取得する
	 * targetNameに対するProviderが未登録の場合はnullを返却する
	 * Providerが登録されている場合はProviderクラスに適用されているクラスローダを返却する
	 * 
	 * @param targetName ProviderName
	 * @return Providerに適用されているクラスローダ
	 */
	public ClassLoader getClassLoader(String targetName) {
		ProviderTicket providerTicket = (ProviderTicket)providers.get(targetName);
		String tmpTargetName = targetName;
		while(providerTicket == null
				&& tmpTargetName.lastIndexOf('/')>1) {
			tmpTargetName = targetName.substring(0, tmpTargetName.lastIndexOf('/'));
			if(tmpTargetName.length() == 0) {
				tmpTargetName = "/";
			}
			providerTicket = (ProviderTicket)providers.get(tmpTargetName);
		}
		return (providerTicket != null) ? providerTicket.getProviderCommonInfo().getClass().getClassLoader() : null;
	}
	
	/**
	 * パスに対するRepresentationを取得する。
	 * <br/><br/>
	<div lang="ja">
	パスにproviderが登録されていれば"feed"、未登録なら"entry"を返す。
	</div>
	 * @param targetName
	 * @return	"feed" or "entry"
	 */
	public String getRepresentation(String targetName) {
		// Uses an exact match only, unlike the provider lookup. With "/ases" registered, "/ases"
		// is "feed" while "/ases/e1" is "entry", even though both resolve to the same provider.
		return providers.get(targetName) != null ? "feed" : "entry";
	}

	/**
	 * 登録されすベての有効なServiceProviderの、ServiceDocument
	 * を取得する
	 * <br/><br/>
	<div lang="ja">
	登録されすベての有効なServiceProviderの、ServiceDocument
	を取得する。
	</div>
	 * @return	RSサービスサービスドキュメント
	 */
	public Service getServiceDocument() {
		Map workspaceMap = new LinkedHashMap();
		List temp = new ArrayList();
		for(Iterator i = enableProviders.iterator(); i.hasNext(); ) {
			String targetName = (String) i.next();
			ServiceProvider provider = getServiceProviderWithExceptionHandle(targetName);
			if(provider != null)  {
				// A provider class registered under several paths contributes its workspace only
				// once, from the first enabled path that produced it.
				if(temp.contains(provider.getClass().getName())){
					continue;
				}else{
					temp.add(provider.getClass().getName());
				}
				
				Workspace workspace = provider.getWorkspace();
				if(workspace != null) {
					// Groups workspaces by title type followed by title text. A later workspace
					// with the same key is not added on its own; its collections are appended to
					// the first workspace, which is the object the earlier provider returned.
					String title = workspace.getTitle().getType() + workspace.getTitleAsString();
					Workspace tempWorkspace = (Workspace)workspaceMap.get(title);
					if(tempWorkspace == null) {
						workspaceMap.put(title, workspace);
					} else {
						for(Iterator j = workspace.getCollections().iterator(); j.hasNext(); ) {
							Collection collection = (Collection)j.next();
							tempWorkspace.addCollection(collection);
						}
					}
				}
			}
		}
		Service serviceDocument = new Service();
		for(Iterator i = workspaceMap.values().iterator(); i.hasNext(); ) {
			Workspace work = (Workspace)i.next();
			serviceDocument.addWorkspace(work);
		}
		return serviceDocument;
	}
	/**
	 * targetNameが有効ならtrue
	 * <br/><br/>
	<div lang="ja">
	targetNameが有効ならtrue
	</div>
	 * @param targetName ProviderName
	 * @return	true or false
	 */
	public boolean isEnabled(String targetName) {
		return enableProviders.contains(targetName);
	}

	/**
	 * Providerの登録
	 * <br/><br/>
	<div lang="ja">
	providersに登録する。<br/>
	ServiceProviderとしてlistで取得できるようになる。<br/>
	</div>
	 * @param targetName
	 * @param providerName
	 * @param providerCommonInfo
	 */
	public void register(String targetName, String providerName, ProviderCommonInfo providerCommonInfo) {
		// Unregistering first drops any earlier ticket and enabled entry. Registering an existing
		// path again therefore replaces its provider and moves the path to the end of both orders.
		unregister(targetName);
		providers.put(targetName, new ProviderTicket(providerName, providerCommonInfo));
		enable(targetName);
	}

	/**
	 * Providerの登録解除
	 * <br/><br/>
	<div lang="ja">
	Providerの登録解除
	</div>
	 * @param targetName
	 */
	public void unregister(String targetName) {
		disable(targetName);
		providers.remove(targetName);
	}
}
