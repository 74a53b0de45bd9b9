/*
 * Sends requests to one endpoint URI as HttpExchange tasks over a DefaultHttpClient built from the
 * compiled configuration, running them inline or on the executor. The constructor sets a fixed
 * keep-alive period and resolves server compression once, possibly with an OPTIONS probe; every
 * exchange receives that flag. Sessions are kept only as the vmware_soap_session cookie in the
 * client's cookie store. setSession adds it, getSession reads the first match, and clearSession
 * replaces matches with expired copies until none remain.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Request;
import com.vmware.vim.vmomi.client.common.Response;
import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpProtocolBinding;

import java.io.IOException;
import java.net.URI;
import java.util.Date;
import java.util.concurrent.Executor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;

public class HttpProtocolBindingImpl implements HttpProtocolBinding {

   private static final Log LOG = LogFactory.getLog(HttpProtocolBindingImpl.class);

   /**
    * Epoch timestamp, so a cookie given this expiry is already in the past.
    */
   private static final Date EXPIRED = new Date(0);

   private final URI _endpointUri;

   private final Executor _executor;

   private final DefaultHttpClient _client;

   private final HttpConfigurationImpl _config;

   private final HttpConfiguration.CompressionSupport _serverCompressionSupport;

   private InvocationInterceptor _invocationInterceptor;

   /**
    * The config is cast to HttpConfigurationImpl to reach the compiled connection manager and
    * params, so it must be that type; null is rejected up front.
    */
   public HttpProtocolBindingImpl(URI serverUri, Executor executor,
         HttpConfiguration config) {
      if (config == null) {
         throw new IllegalArgumentException(
               "Client HTTP configuration is required");
      }

      _endpointUri = serverUri;
      _executor    = executor;
      _config      = (HttpConfigurationImpl)config;

      CompiledHttpConfiguration compiledConfig =
         _config.getCompiledConfiguration();
      _client = new DefaultHttpClient(compiledConfig.getConnectionManager(),
                                      compiledConfig.getParams());

      // Set keep alive period
      final long keepAlivePeriod = _config.getKeepAlivePeriod();
      // Every response gets the same keep-alive duration from the configuration, whatever the
      // server sends.
      _client.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
         public long getKeepAliveDuration(HttpResponse response,
                                          HttpContext context) {
            return keepAlivePeriod;
         }
      });

      // This call must come last because it reads _config and may send an OPTIONS request through
      // _client; if the probe fails, the constructor throws.
      _serverCompressionSupport = resolveServerCompressionSupport();
   }

   @Override
   public void send(Request request, Response response, boolean sync) {
      // Each call builds a new exchange that captures the interceptor set at this moment and
      // whether gzip is enabled for the server.
      HttpExchange exchange = new HttpExchange(request, response, _client,
            _endpointUri,
            (_serverCompressionSupport == HttpConfiguration.CompressionSupport.ENABLE),
            _invocationInterceptor, _config);

      // The request runs on the calling thread when sync is requested or no executor exists; in
      // the second case an asynchronous request is logged as a warning and still runs inline.
      if (_executor == null || sync) {
         if (!sync && LOG.isWarnEnabled()) {
            LOG.warn(
                  "Asynchronous execution requested but no Executor configured."
                  + " The request will be executed as synchronous one.");
         }

         exchange.run();
      } else {
         _executor.execute(exchange);
      }
   }

   /*
    * Obtains the URI corresponding to the protocol specific endpoint.
    *
    * @return URI
    */
   @Override
   public URI getEndpointUri() {
      return _endpointUri;
   }

   /*
    * Obtains the configuration set on the protocol binding.
    */
   @Override
   public HttpConfiguration getConfiguration() {
      return _config;
   }

   /*
    * Obtains the executor used for dispatching asynchronous requests.
    * If there is no Executor configured synchronous execution is
    * used.
    *
    * @return Executor used for dispatching asynchronous requests
    */
   @Override
   public Executor getExecutor() {
      return _executor;
   }

   /*
    * Obtains the compression support resolved for the server.
    *
    * @return server compression setting
    */
   @Override
   public HttpConfiguration.CompressionSupport getServerCompressionSupport() {
      return _serverCompressionSupport;
   }

   /*
    * Returns the implementation.
    *
    * @return the implementation instance
    */
   @Override
   public Object getImpl() {
      return _client;
   }

   @Override
   public void setSession(Session s) {
      HttpSession session = (HttpSession)s;
      // The cast requires an HttpSession, whose id, path and domain become the session cookie.
      setCookie("vmware_soap_session", session.getId(), session.getPath(),
            session.getDomain());
   }

   @Override
   public void clearSession() {
      Cookie cookie = null;
      // The loop is needed because each pass removes only the first match, and cookies with the
      // same name but a different path or domain each take their own pass.
      while ((cookie = getFirstCookie("vmware_soap_session")) != null) {
         removeCookie(cookie);
      }
   }

   @Override
   public Session getSession() {
      // Only the first matching cookie is read, so when several paths or domains exist, the
      // session returned depends on store order.
      Cookie cookie = getFirstCookie("vmware_soap_session");
      if (cookie == null) {
         return null;
      }

      return new HttpSession(cookie.getValue(), cookie.getPath(),
            cookie.getDomain());
   }

   @Override
   public Session createSession(String id) {
      // Builds a session scoped to path / and the endpoint host without storing it; it takes
      // effect only once passed to setSession.
      return new HttpSession(id, "/", _endpointUri.getHost());
   }

   private void setCookie(String name, String value, String path, String domain) {
      BasicClientCookie cookie = new BasicClientCookie(name, value);
      cookie.setPath(path);
      cookie.setDomain(domain);

      _client.getCookieStore().addCookie(cookie);
   }

   private Cookie getFirstCookie(String name) {
      CookieStore cookieStore = _client.getCookieStore();
      // Scans while holding the store's monitor and returns the first cookie whose name matches
      // exactly, or null if none does.
      synchronized (cookieStore) {
         for (Cookie cookie : cookieStore.getCookies()) {
            if (name.equals(cookie.getName())) {
               return cookie;
            }
         }
      }

      return null;
   }

   // Replaces the cookie with an already expired copy so the store drops it
   private void removeCookie(Cookie cookie) {
      BasicClientCookie remove = new BasicClientCookie(cookie.getName(), cookie.getValue());
      // Path and domain are copied so the expired copy has the same identity as the stored cookie
      // and replaces it.
      remove.setPath(cookie.getPath());
      remove.setDomain(cookie.getDomain());
      remove.setExpiryDate(EXPIRED);

      _client.getCookieStore().addCookie(remove);
   }

   private HttpConfiguration.CompressionSupport resolveServerCompressionSupport() {
      // Check if server supports compression and set support flag
      HttpConfiguration.CompressionSupport res = _config.getCompressionSupport();
      // Only ASK_SERVER sends a probe; any other configured setting is returned unchanged without
      // a request.
      if (_config.getCompressionSupport() == HttpConfiguration.CompressionSupport.ASK_SERVER) {
         HttpOptions options = new HttpOptions(_endpointUri);
         HttpResponse optionsResponse = null;
         try {
            optionsResponse = _client.execute(options);
            if (optionsResponse.getEntity() != null) {
               // The body is consumed so the connection is released back to the connection
               // manager.
               optionsResponse.getEntity().consumeContent();
            }
         } catch (ClientProtocolException e) {
            throw (RuntimeException) ClientExceptionTranslator.translate(e);
         } catch (IOException e) {
            throw (RuntimeException) ClientExceptionTranslator.translate(e);
         }
         Header acceptEncodingHeader = optionsResponse.getFirstHeader("Accept-Encoding");
         // Does a substring check on the first Accept-Encoding header: "gzip, deflate" enables
         // compression, while a missing header or one without gzip disables it.
         if (acceptEncodingHeader != null && acceptEncodingHeader.getValue().contains("gzip")) {
            if (LOG.isDebugEnabled()) {
               LOG.debug("Server supports compression.");
            }
            res = HttpConfiguration.CompressionSupport.ENABLE;
         } else {
            if (LOG.isDebugEnabled()) {
               LOG.debug("Server does not support compression.");
            }
            res = HttpConfiguration.CompressionSupport.DISABLE;
         }
      }
      return res;
   }

   /**
    * Affects only exchanges created by later send calls, since each exchange captures the
    * interceptor when it is built.
    */
   public void setInvocationInterceptor(InvocationInterceptor invocationInterceptor) {
      this._invocationInterceptor = invocationInterceptor;
   }

}
