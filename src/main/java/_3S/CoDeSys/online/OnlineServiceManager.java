/*
 * Lazily creates one shared object that owns a UrlOnlineService for the given WebVisu and base
 * URL, plus a RuntimeStatus built on that service, and hands both out.
 */
package _3S.CoDeSys.online;

import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.core.online.RemoteFile;

import java.net.URL;

public final class OnlineServiceManager {

    private static OnlineServiceManager instance = null;
  private UrlOnlineService service = null;
  private RuntimeStatus status = null;

    /**
     * Only the first call's arguments take effect, and later calls get the existing instance.
     * Creation runs under the class lock, so concurrent first calls still create a single
     * instance.
     */
    public static OnlineServiceManager getInstance(WebVisu baseService,URL baseURL) { 
  synchronized (OnlineServiceManager.class){
      if (instance == null)
          instance = new OnlineServiceManager(baseService, baseURL);
      return instance;
  }

  }
  
 private OnlineServiceManager(WebVisu baseService, URL baseURL) { 
 
   service = new UrlOnlineService(baseService, baseURL);
   status = new RuntimeStatus(service);
 

  }
  

    public RemoteFile getService() {
        return service;
 }

    /**
     * The runtime's status as the connection last saw it.
     */
    public RuntimeStatus getStatus() {
        return status;
    }


}
