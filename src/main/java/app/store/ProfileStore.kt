package app.store

/**
 * AppModule.createStore's product; nothing in the SDK reads from it yet.
 */
class ProfileStore
