/*
 * Builds a component that fills a MessageDispatcher's three dependencies from a single
 * MessageDispatcherModule. A caller gets a Builder, supplies the module, calls build, then passes
 * a dispatcher to inject. Each module factory is wrapped in DoubleCheck, so a value is created on
 * first use and reused by every later injection through the same component instance. A second
 * built component creates its own values.
 */
package com.valdano.appandroid.bullhorn.injection.component;

import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations;
import com.valdano.appandroid.bullhorn.injection.module.MessageDispatcherModule;
import com.valdano.appandroid.bullhorn.injection.module.MessageDispatcherModule_ProvideCoreConfigFactory;
import com.valdano.appandroid.bullhorn.injection.module.MessageDispatcherModule_ProvideFailedMessageQueueFactory;
import com.valdano.appandroid.bullhorn.injection.module.MessageDispatcherModule_ProvidePersistentMessageQueueFactory;
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact;
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.MessageDispatcher;
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.MessageDispatcher_MembersInjector;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMessageDispatcherComponent {

   /**
    * Entry point; the returned builder must be given a module before build succeeds.
    */
   public static DaggerMessageDispatcherComponent.Builder builder() {
      return new DaggerMessageDispatcherComponent.Builder();
   }


   private static final class MessageDispatcherComponentImpl implements MessageDispatcherComponent {
      /**
       * Feeds the dispatcher's upload message queue slot (see injectMessageDispatcher), not a
       * member named for persistence.
       */
      private Provider<MessageQueueContact<PublishedOperations>> providePersistentMessageQueueProvider;
      private Provider<MessageQueueContact<UploadMessageResponse>> provideFailedMessageQueueProvider;
      private Provider<BullhornConfig> provideCoreConfigProvider;
      private final MessageDispatcherComponentImpl messageDispatcherComponentImpl = this;

      private MessageDispatcherComponentImpl(MessageDispatcherModule messageDispatcherModule) {
         this.initialize(messageDispatcherModule);
      }

      /**
       * The order of these three assignments carries no dependency because each factory reads only
       * the module. DoubleCheck computes a value once on its first get() and caches it, so each
       * module method normally runs once per component.
       */
      private void initialize(final MessageDispatcherModule messageDispatcherModule) {
         this.provideFailedMessageQueueProvider = DoubleCheck.provider(MessageDispatcherModule_ProvideFailedMessageQueueFactory.create(messageDispatcherModule));
         this.providePersistentMessageQueueProvider = DoubleCheck.provider(MessageDispatcherModule_ProvidePersistentMessageQueueFactory.create(messageDispatcherModule));
         this.provideCoreConfigProvider = DoubleCheck.provider(MessageDispatcherModule_ProvideCoreConfigFactory.create(messageDispatcherModule));
      }

      @Override
      public void inject(MessageDispatcher messageDispatcher) {
         this.injectMessageDispatcher(messageDispatcher);
      }

      /**
       * Calls get() on each provider. The first injection triggers the module's methods, and later
       * injections receive the same objects. A module method that returns null fails here with
       * NullPointerException from its factory.
       */
      private MessageDispatcher injectMessageDispatcher(MessageDispatcher instance) {
         MessageDispatcher_MembersInjector.injectFailedMessageQueueContract(instance, this.provideFailedMessageQueueProvider.get());
         MessageDispatcher_MembersInjector.injectUploadMessageQueueContract(instance, this.providePersistentMessageQueueProvider.get());
         MessageDispatcher_MembersInjector.injectCoreConfig(instance, this.provideCoreConfigProvider.get());
         return instance;
      }
   }

   public static final class Builder {
      private MessageDispatcherModule messageDispatcherModule;

      private Builder() {
      }

      public DaggerMessageDispatcherComponent.Builder messageDispatcherModule(MessageDispatcherModule messageDispatcherModule) {
         // Null is rejected at once with NullPointerException, not later at build time.
         this.messageDispatcherModule = Preconditions.checkNotNull(messageDispatcherModule);
         return this;
      }

      public MessageDispatcherComponent build() {
         // Throws IllegalStateException if messageDispatcherModule was never set, since the
         // component has no default module to fall back on.
         Preconditions.checkBuilderRequirement(messageDispatcherModule, MessageDispatcherModule.class);
         return new DaggerMessageDispatcherComponent.MessageDispatcherComponentImpl(messageDispatcherModule);
      }
   }
}
