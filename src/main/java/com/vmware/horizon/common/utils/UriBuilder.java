/*
 * Wraps a JAX-RS UriBuilder so that every builder call goes to the wrapped instance while the
 * chain keeps returning this wrapper, and pairs it with an absolute server URL. Callers build
 * path, query and template parts through the delegating methods. absolute() copies the server
 * URL's scheme, host and port into the wrapped builder, so it can be called at any point before a
 * build method. The build and toTemplate methods return the wrapped builder's result directly.
 * clone() gives a copy with the same server URL and a cloned wrapped builder, so later changes to
 * one do not reach the other.
 */
package com.vmware.horizon.common.utils;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriBuilderException;

/**
 * Delegates to a wrapped javax.ws.rs.core.UriBuilder implementation and knows the server URL
 * used to make the built URIs absolute.
 */

public class UriBuilder extends javax.ws.rs.core.UriBuilder implements Cloneable {
   /**
    * Absolute URL that supplies the scheme, host and port for absolute(); it is checked in the
    * constructor and, being final, never changes afterwards.
    */
   private final URI serverURL;

   /**
    * The wrapped UriBuilder all calls are delegated to.
    * <p>
    * NOTE: the impl is cloned using javax.ws.rs.core.UriBuilder.clone
    */
   private final javax.ws.rs.core.UriBuilder impl;

   /**
    * Rejects a null or relative server URL with IllegalArgumentException, so absolute() can rely
    * on a scheme being present; the wrapped builder is stored as given.
    */
   public UriBuilder(URI serverURL, javax.ws.rs.core.UriBuilder uriBuilderImpl) {
      if (serverURL == null || !serverURL.isAbsolute()) {
         throw new IllegalArgumentException("serverURL should represent an absolute URI. " +
               "current value : " + serverURL);
      }
      this.serverURL = serverURL;
      this.impl = uriBuilderImpl;
   }

   /**
    * Sets the scheme, host and port of this {@code UriBuilder} from the server URL.
    *
    * @return the updated UriBuilder
    */
   public UriBuilder absolute() {
      // Only scheme, host and port are taken; the server URL's path is ignored. For a server URL
      // with scheme https, host h and port 8443, the builder gets exactly those three. When the
      // URL has no explicit port, getPort() yields -1, which JAX-RS treats as removing any port
      // already set.
      scheme(serverURL.getScheme());
      host(serverURL.getHost());
      port(serverURL.getPort());
      return this;
   }

   /**
    * Adds each key's values to the query without removing existing ones, and a null map leaves the
    * builder unchanged. For a map with key a holding 1 and 2, the query gains a=1&a=2.
    */
   public <T> UriBuilder queryParams(MultivaluedMap<String, T> params) {
      if (params == null) {
         return this;
      }
      for (Map.Entry<String, List<T>> entry : params.entrySet()) {
         impl.queryParam(entry.getKey(), entry.getValue().toArray());
      }
      return this;
   }

   /**
    * The wrapped builder is cloned too, so the copy and this builder keep separate state while
    * sharing the immutable server URL.
    */
   @Override
   public UriBuilder clone() {
      return new UriBuilder(serverURL, impl.clone());
   }

   @Override
   public UriBuilder uri(URI uri)
         throws IllegalArgumentException {
      impl.uri(uri);
      return this;
   }

   /**
    * Declared with the JAX-RS return type, yet it still returns this wrapper, as do the
    * resolveTemplate overloads below.
    */
   @Override
   public javax.ws.rs.core.UriBuilder uri(String uriTemplate) {
      impl.uri(uriTemplate);
      return this;
   }

   @Override
   public UriBuilder scheme(String scheme)
         throws IllegalArgumentException {
      impl.scheme(scheme);
      return this;
   }

   @Override
   public UriBuilder schemeSpecificPart(String ssp)
         throws IllegalArgumentException {
      impl.schemeSpecificPart(ssp);
      return this;
   }

   @Override
   public UriBuilder userInfo(String ui) {
      impl.userInfo(ui);
      return this;
   }

   @Override
   public UriBuilder host(String host)
         throws IllegalArgumentException {
      impl.host(host);
      return this;
   }

   @Override
   public UriBuilder port(int port)
         throws IllegalArgumentException {
      impl.port(port);
      return this;
   }

   @Override
   public UriBuilder replacePath(String path) {
      impl.replacePath(path);
      return this;
   }

   /**
    * Unlike the other delegating setters, a null path is ignored instead of being passed to the
    * wrapped builder, so a chain with an optional null part still continues.
    */
   @Override
   public UriBuilder path(String path)
         throws IllegalArgumentException {
      if (path == null) {
         return this;
      }
      impl.path(path);
      return this;
   }

   @Override
   public UriBuilder path(Class resource)
         throws IllegalArgumentException {
      impl.path(resource);
      return this;
   }

   @Override
   public UriBuilder path(Class resource, String method)
         throws IllegalArgumentException {
      impl.path(resource, method);
      return this;
   }

   @Override
   public UriBuilder path(Method method)
         throws IllegalArgumentException {
      impl.path(method);
      return this;
   }

   @Override
   public UriBuilder segment(String... segments)
         throws IllegalArgumentException {
      impl.segment(segments);
      return this;
   }

   @Override
   public UriBuilder replaceMatrix(String matrix)
         throws IllegalArgumentException {
      impl.replaceMatrix(matrix);
      return this;
   }

   @Override
   public UriBuilder matrixParam(String name, Object... values)
         throws IllegalArgumentException {
      impl.matrixParam(name, values);
      return this;
   }

   @Override
   public UriBuilder replaceMatrixParam(String name, Object... values)
         throws IllegalArgumentException {
      impl.replaceMatrixParam(name, values);
      return this;
   }

   @Override
   public UriBuilder replaceQuery(String query)
         throws IllegalArgumentException {
      impl.replaceQuery(query);
      return this;
   }

   /**
    * Appends values for name; replaceQueryParam below first drops the existing values for that
    * name.
    */
   @Override
   public UriBuilder queryParam(String name, Object... values)
         throws IllegalArgumentException {
      impl.queryParam(name, values);
      return this;
   }

   @Override
   public UriBuilder replaceQueryParam(String name, Object... values)
         throws IllegalArgumentException {
      impl.replaceQueryParam(name, values);
      return this;
   }

   @Override
   public UriBuilder fragment(String fragment) {
      impl.fragment(fragment);
      return this;
   }

   @Override
   public javax.ws.rs.core.UriBuilder resolveTemplate(String name, Object value) {
      impl.resolveTemplate(name, value);
      return this;
   }

   @Override
   public javax.ws.rs.core.UriBuilder resolveTemplate(String name, Object value, boolean encodeSlashInPath) {
      impl.resolveTemplate(name, value, encodeSlashInPath);
      return this;
   }

   @Override
   public javax.ws.rs.core.UriBuilder resolveTemplateFromEncoded(String name, Object value) {
      impl.resolveTemplateFromEncoded(name, value);
      return this;
   }

   @Override
   public javax.ws.rs.core.UriBuilder resolveTemplates(Map<String, Object> templateValues) {
      impl.resolveTemplates(templateValues);
      return this;
   }

   @Override
   public javax.ws.rs.core.UriBuilder resolveTemplates(Map<String, Object> templateValues, boolean encodeSlashInPath)
         throws IllegalArgumentException {
      impl.resolveTemplates(templateValues, encodeSlashInPath);
      return this;
   }

   @Override
   public javax.ws.rs.core.UriBuilder resolveTemplatesFromEncoded(Map<String, Object> templateValues) {
      impl.resolveTemplatesFromEncoded(templateValues);
      return this;
   }

   /**
    * Each build method returns the wrapped builder's URI directly. Nothing here makes it absolute,
    * so absolute() must be called beforehand when a full URL is needed.
    */
   @Override
   public URI buildFromMap(Map<String, ? extends Object> values)
         throws IllegalArgumentException, UriBuilderException {
      return impl.buildFromMap(values);
   }

   @Override
   public URI buildFromMap(Map<String, ? extends Object> values, boolean encodeSlashInPath)
         throws IllegalArgumentException, UriBuilderException {
      return impl.buildFromMap(values, encodeSlashInPath);
   }

   @Override
   public URI buildFromEncodedMap(Map<String, ? extends Object> values)
         throws IllegalArgumentException, UriBuilderException {
      return impl.buildFromEncodedMap(values);
   }

   @Override
   public URI build(Object... values)
         throws IllegalArgumentException, UriBuilderException {
      return impl.build(values);
   }

   @Override
   public URI build(Object[] values, boolean encodeSlashInPath)
         throws IllegalArgumentException, UriBuilderException {
      return impl.build(values, encodeSlashInPath);
   }

   @Override
   public URI buildFromEncoded(Object... values)
         throws IllegalArgumentException, UriBuilderException {
      return impl.buildFromEncoded(values);
   }

   /**
    * Returns the wrapped builder's template, which also reflects any scheme, host and port set by
    * absolute().
    */
   @Override
   public String toTemplate() {
      return impl.toTemplate();
   }
}
