package app.transaction.model

/**
 * Marks a verify round (as opposed to a track round) when purchases are loaded.
 */
class PurchaseVerificationRequest
