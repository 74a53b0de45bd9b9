/*
 * Keeps a list of client configurations and, once started, one HorizonSockJSClient per
 * configuration, starting and stopping them as a group. start builds the client list from the
 * configurations, addClient and removeSockJSClient change both lists, and getSockJSClient finds a
 * client by its configuration name. The running flag decides whether start, stop and addClient
 * act, and the client list stays null until the first start.
 */
package com.vmware.horizon.messaging.client.sockjs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;

public class SockJSClientManager {
   private static Logger logger = Logger.getLogger(SockJSClientManager.class);
   public static final String DEFAULT_ENDPOINT_PATH = "messaging/sockjs";

   /**
    * Copied from the constructor argument; copy-on-write lets getSockJSClient iterate without
    * holding the lock.
    */
   private CopyOnWriteArrayList<ClientConfig> clientConfigList;
   private CopyOnWriteArrayList<HorizonSockJSClient> clientList;
   private AtomicBoolean running = new AtomicBoolean(false);

   public SockJSClientManager(@Nonnull List<ClientConfig> clientConfigList) {
      if (clientConfigList == null || clientConfigList.isEmpty()) {
         throw new IllegalArgumentException(
            "clientConfigList must have at least one element.");
      }

      this.clientConfigList = new CopyOnWriteArrayList<>(clientConfigList);
   }

   public synchronized void start() {
      logger.info("Starting SockJSClient manager...");
      // getAndSet makes a second start a no-op instead of creating a duplicate set of clients.
      boolean isRunning = this.running.getAndSet(true);
      if (isRunning) {
         if (logger.isDebugEnabled()) {
            logger.debug("Did nothing. SockJSClient manager is running.");
         }

         return;
      }

      // A new list on each start, so a restart after stop builds fresh clients from the
      // configurations.
      this.clientList = new CopyOnWriteArrayList<>();
      for (ClientConfig clientConfig : this.clientConfigList) {
         HorizonSockJSClient horizonSockJSClient = startSockJSClient(clientConfig);
         this.clientList.add(horizonSockJSClient);
      }
   }

   public synchronized void addClient(@Nonnull ClientConfig clientConfig) {
      if (clientConfig == null)
         throw new IllegalArgumentException("clientConfig must not be null.");

      this.clientConfigList.add(clientConfig);
      // Before start, the configuration is only recorded and start creates its client later.
      if (isRunning()) {
         this.clientList.add(startSockJSClient(clientConfig));
      }
   }

   public synchronized void stop() {
      if (logger.isDebugEnabled()) {
         logger.debug("Stop SockJSClient manager.");
      }
      // Clearing the flag first makes a repeated stop return at once; clientList is kept, so
      // getSockJSClient can still return stopped clients.
      if (!this.running.getAndSet(false)) {
         return;
      }

      if (this.clientList == null) {
         if (logger.isDebugEnabled()) {
            logger.debug("Did nothing. SockJSClient manager might not be started yet.");
         }

         return;
      }

      for (HorizonSockJSClient client : this.clientList) {
         try {
            client.stop();
         } catch (Exception e) {
            logger.warn("Failed to stop client " + client, e);
         }
      }
   }

   public boolean isRunning() {
      return this.running.get();
   }

   @Nullable
   public HorizonSockJSClient getSockJSClient(@Nonnull String name) {
      // No clients exist until the manager has been started
      if (this.clientList == null) {
         return null;
      }
      for (HorizonSockJSClient client : this.clientList) {
         // Returns the first match, so with duplicate names the later clients are never found.
         if (name.equals(client.getClientConfig().getName())) {
            return client;
         }
      }
      return null;
   }

   public void removeSockJSClient(@Nonnull String name) {
      HorizonSockJSClient sockJSClient = getSockJSClient(name);
      if (sockJSClient != null) {
         sockJSClient.stop();
         this.clientList.remove(sockJSClient);
         // Dropping the configuration keeps the client from being recreated on the next start.
         this.clientConfigList.remove(sockJSClient.getClientConfig());
      }
   }

   private HorizonSockJSClient startSockJSClient(@Nonnull ClientConfig clientConfig) {
      HorizonSockJSClient horizonSockJSClient = new HorizonSockJSClient(clientConfig);
      try {
         horizonSockJSClient.start();
      } catch (Exception e) {
         logger.error("Failed to start SockJS Client for " + clientConfig, e);
      }
      return horizonSockJSClient;
   }
}
