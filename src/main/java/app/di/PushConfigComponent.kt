/*
 * Interface for a component whose builder takes a NotificationConfig and exposes that config
 * again.
 */
package app.di

import app.push.config.NotificationConfig

interface PushConfigComponent {

	interface Builder {

		fun setPushConfig(pushConfig: NotificationConfig): Builder

		fun build(): PushConfigComponent
	}

	fun getPushConfig(): NotificationConfig
}
