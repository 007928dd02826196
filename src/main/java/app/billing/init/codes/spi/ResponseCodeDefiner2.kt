package app.billing.init.codes.spi

/**
 * Marker interface for response code definers.
 */
interface ResponseCodeDefiner
