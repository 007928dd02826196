/*
 * Pairs an AuthModel from "auth" with the MeetingEventModel list found under "meeting_events" in
 * one response body.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

import com.lorrevik.com.data.AuthModel
import com.lorrevik.com.data.MeetingEventModel

import java.util.ArrayList

data class CalendarEventsResponse(
    @SerializedName("auth") var auth:AuthModel,
    @SerializedName("meeting_events") var meetingEvents:ArrayList<MeetingEventModel>
)
