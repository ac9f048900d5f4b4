package app.media

/**
 * Holds one object, `value`, for the code that takes it back out; `TypedDelegate` builds its
 * kind 22 from the Play Billing object held here.
 */
class TypedHolder(val value: Any?)
