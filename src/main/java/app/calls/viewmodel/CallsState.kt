/*
 * Marker interface with no members, implemented by CallsViewModel and MeetingEventsViewModel.
 */
package app.calls.viewmodel

interface CallsState
