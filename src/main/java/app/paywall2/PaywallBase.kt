/*
 * Empty base type that HoustonPaywall extends.
 */
package app.paywall2

abstract class PaywallBase
