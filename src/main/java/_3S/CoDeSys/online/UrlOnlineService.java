/*
 * Fetches files relative to a base URL, opens binary request sessions through HttpConnection, and
 * turns HTTP error codes into a page, HTML or status text shown through the WebVisu object. Error
 * codes are looked up in the entries table, which close() passes to a PageParser together with the
 * downloaded error_ini.xml. handleError reads that table whenever a reply fails. The other members
 * are getters and setters over flags and numbers that HttpConnection reads when it builds a
 * request.
 */
package _3S.CoDeSys.online;

import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.util.PageParser;
import _3S.CoDeSys.WebVisu.util.PageConfig;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.online.ProjectSession;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.online.transport.HttpConnection;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

// Online service that talks to the web server over HTTP URL connections.
public final class UrlOnlineService implements RemoteFile {

 /**
  * Used only by getInstance; the public constructor can still create further objects, as
  * OnlineServiceManager does.
  */
 private static UrlOnlineService instance = null;
 private static final int ERROR_MODE = 2;

 private WebVisu          visu    = null;
 private URL              baseUrl = null;
 /**
  * Returned by getTimeout and set by setPriority. open passes it to HttpConnection, which uses it
  * for child writers and as the ResultReader mode.
  */
 private int              channel = 0;
 /**
  * Returned by getPriority and replaced by setMode; HttpConnection passes it into the root request
  * tag.
  */
 private int              port    = 0xabcd;
 /**
  * The constructor overwrites this start value with the WebVisu timeout; getLength returns it.
  */
 private int              timeout = 5000;
 /**
  * busy backs isReadOnly and setReadOnly. reconnecting backs isOpen and setHidden. offline backs
  * isDirty and setDirty.
  */
 private boolean          busy= false;
 private boolean          reconnecting=false;
 private boolean          offline=false;

    public Hashtable<String, PageConfig> entries;
    /**
     * Language key passed to the PageConfig getters when an error entry is shown.
     */
    public String language = "deutsch";

    public static UrlOnlineService getInstance(WebVisu baseService, URL baseURL) {
      synchronized (UrlOnlineService.class){
          if (instance == null)
              instance = new UrlOnlineService(baseService, baseURL);
          return instance;
      }
    
    }

 
  public UrlOnlineService(WebVisu baseService, URL baseURL) {
 
super();
    entries = new Hashtable<String, PageConfig>();
    visu = baseService;
    baseUrl = baseURL;
    // visu must not be null, because its timeout is read at once.
    timeout = visu.getTimeout();

  }
  
  @Override
  public ProjectSession open(long projectReference, int messageCode, int projectMode) throws IOException{

    // Each session opens a fresh connection on the base URL itself. The message code and project
    // mode reach HttpConnection as its channel id and request type.
    URLConnection connection = baseUrl.openConnection();
    
    return new HttpConnection(connection, this, projectReference, messageCode, projectMode,channel);
          
  }

    public static boolean isDigit(char ch) {
        return (ch >= '0' && ch <= '9');
    }

    // open stream for filename
  @Override
  public InputStream openStream(String aFileName) throws IOException, DeviceException {
      final String ERROR_HEADER = "400";
 
    aFileName = aFileName.replace(" ", "%20"); // encode spaces for the URL
    
    URL resolvedUrl = new URL(baseUrl, aFileName.toLowerCase());
       
    URLConnection connection = resolvedUrl.openConnection();
    // Caching is off, so each call fetches the file from the server again.
    connection.setUseCaches(false); 
    connection.connect();

    // header field 0 holds the HTTP status line
    String header = connection.getHeaderField(0); 

    // Any status line containing 200 counts as success; the caller owns the returned stream and
    // closes it.
    if ((connection != null)&&(header!=null)&&(header.indexOf("200")!= -1)){

        return new BufferedInputStream(connection.getInputStream());
    }
    else {
                      
      // With no status line at all, the code falls back to 400.
      String resultCode = ERROR_HEADER;

      if (header != null){

              // For "HTTP/1.1 404 Not Found" the blanks sit at 8 and 12, so resultCode becomes
              // "404".
              int firstBlank = header.indexOf(' ');int secondBlank = header.indexOf(' ',firstBlank+1);

              resultCode = header.substring(firstBlank+1,secondBlank);

      }

      // The configured error page or text is shown before the exception reaches the caller.
      handleError(resultCode);

      throw new DeviceException("ErrorId :" + resultCode);
      
    }
  
  }

    public void handleError(String errId) {
        // An unknown code yields null, and applyEntry then shows nothing.
        PageConfig errorEntry = entries.get(errId);
        applyEntry(errorEntry, ERROR_MODE);
    }

    private void applyEntry(PageConfig entry, int errId) {

        boolean isVisible = false;

        // A URL takes precedence. HTML is shown when no URL is set or the URL cannot be built, and
        // the status text is shown in either case.
        if (entry != null) {

            String url = entry.getUrl(language);
            String html = entry.getHtml(language);
            String status = entry.getStatus(language);

            // jump to URL
            if (url != null && url.length() > 0) {

                try {

                    // Relative entry URLs resolve against the base URL, as in openStream.
                    URL newUrl = new URL(baseUrl, url);
                    visu.showUrl(newUrl, entry.getTarget());
                    isVisible = true;

                } catch (Exception f) {
                    // malformed URL -> show HTML code instead
                    visu.showHtml(html, entry.getTarget(), true);
                }
            }

            // show HTML text
            if (!isVisible && html != null && html.length() > 0) {
                visu.showHtml(html, entry.getTarget(), true);
            }

            // show status text
            if (status != null && status.length() > 0) {
                visu.showStatus2(status);
            }
        }
    }

    /**
     * Returns port, the value setMode stores.
     */
    @Override
    public int getPriority() {
        return port;
    }

    @Override
    public void setMode(int mode)
    {
        port = mode;        
    }

    @Override
    public boolean isReadOnly() {
        return busy;
    }

    @Override
    public void setReadOnly(boolean value) {
        busy = value;
    }

    /**
     * Returns reconnecting, set by setHidden; HttpConnection sets it to true when a reply carries
     * TIMEOUT_CODE.
     */
    @Override
    public boolean isOpen() {
        return reconnecting;
    }

    @Override
    public void setHidden(boolean value) {
        reconnecting = value;
    }
    
    /**
     * Returns channel, the value setPriority stores.
     */
    @Override
    public int getTimeout() {
        return channel;
    }

    @Override
    public void setPriority(int value) {
        channel = value;
    }

    /**
     * Returns the timeout field, which the constructor and setTimeout set.
     */
    @Override
    public int getLength() {
        return timeout;
    }

    @Override
    public void setTimeout(int value) {
        timeout = value;
    }

    @Override
    public URL getUrl(){
        return baseUrl;
    }

    /**
     * Returns offline; HttpConnection sets it to true on a SocketException and to false once a
     * request header is written.
     */
    @Override
    public boolean isDirty() {
        return offline;
    }
    
    @Override
    public void setDirty(boolean value) {
        offline = value;
    }
    
    /**
     * Instead of releasing anything, close downloads error_ini.xml through openStream and hands
     * it, with entries, to a PageParser. Any failure, including an error status from openStream,
     * is only reported.
     */
    @Override
    public void close()
    {
        try
        {
            InputStream stream = openStream("error_ini.xml");
    
           //read error entries
           PageParser parser = new PageParser(entries, visu);  
           parser.parse(new InputStreamReader(stream));  
        }
        catch(Exception e)
        {
            ExceptionReporter.report(e);
        }
            
    }
}
