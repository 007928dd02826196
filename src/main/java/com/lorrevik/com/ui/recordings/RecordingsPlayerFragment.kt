/*
 * Plays back one recording chosen by the call ID in the navigation arguments. The call observed
 * from the view model is handed to bindRecording, which fills in the title, date and transcribe
 * button, then plays a local copy at once or downloads the mp3 first through prepareAudio. Each
 * playback builds a fresh SimpleExoPlayer on the main thread with this fragment as its listener,
 * so player state changes drive the time labels, the waveform bar and the play icon. A main-looper
 * Handler re-posts updateProgress every 100 ms, and audio focus changes pause or duck playback.
 * onCreate must run before onActivityCreated because setup relies on mainActivity, and onDetach
 * stops and releases the player, removes the progress callback and cancels the playback job.
 */
package com.lorrevik.com.ui.recordings

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.leanplum.Leanplum
import com.masoudss.lib.WaveformSeekBar
import com.lorrevik.com.R
import app.paywall.BaseFragment
import com.lorrevik.com.data.CallModel
import app.calls.di.createViewModelFactory
import app.recording.list.CallObserver
import app.recording.list.RecordingsPlayerFragmentArgs
import app.recording.list.WaveformSeekListener
import unnamed.RecordingsPlayerClickListener
import app.api.callback.DownloadRecordingCallback
import app.platform.RecordingFiles
import app.paywall2.HoustonPaywall
import com.lorrevik.com.main.MainActivity
import app.network.interceptor.ApiService
import com.lorrevik.com.utilities.SharePrefUtil
import app.call.viewmodel.CallViewModel
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements Player.EventListener so the player built in launchPlayback reports state changes and
 * errors straight back to this fragment.
 */
class RecordingsPlayerFragment : BaseFragment(), Player.EventListener {

    /**
     * Supplies callId, which onActivityCreated uses to look up the call to play.
     */
    val args by navArgs<RecordingsPlayerFragmentArgs>()
    /**
     * Delay between progress refreshes, so the labels and bar update about ten times per second
     * while the loop runs.
     */
    val progressIntervalMs = 100L
    
    // Core components
    var recordingsViewModel: CallViewModel? = null
    /**
     * Assigned from the host activity in onCreate; the cast there throws under any other activity,
     * and later setup and playback depend on it.
     */
    lateinit var mainActivity: MainActivity
    
    // Media components  
    @JvmField var mediaNotification: DefaultDataSourceFactory? = null
    /**
     * Obtained in onActivityCreated; before that the focus helpers do nothing because every use
     * goes through a safe call.
     */
    var audioManager: AudioManager? = null
    /**
     * Built only on Android O and later; on older releases it stays null and the listener-based
     * focus calls are used instead.
     */
    var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Replaced on every launchPlayback after the previous instance is released, and set to null in
     * onDetach.
     */
    @JvmField var player: SimpleExoPlayer? = null
    
    // State management
    @JvmField var isPlaying = false
    /**
     * Set by stopPlayback: true after a resumable halt such as focus loss, false after a full stop
     * at the end of the track or on an error.
     */
    @JvmField var isPaused = false
    /**
     * Keeps prepareAudio from starting a second download while one is running; both download
     * callbacks reset it.
     */
    var isLoading = false
    /**
     * Last call given to bindRecording; the share menu and the error retry read it.
     */
    @JvmField var selectedCall: CallModel? = null
    
    // UI components
    var progressHandler: Handler? = null
    /**
     * Starts at normal speed; applyPlaybackSpeed pushes the current value to the player and to the
     * speed label.
     */
    @JvmField var playbackSpeed = PlaybackSpeed.SPEED1X
    val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Used here only to format the elapsed and total times in updateProgress.
     */
    val fileHelper = RecordingFiles()
    
    // Playback speed
    enum class PlaybackSpeed(val value: Float) {
        // Each constant carries the rate passed to PlaybackParameters; pitch is set separately.
        SPEED1X(1f),
        SPEED1_5X(1.5f),
        SPEED2X(2f);

        companion object {
            /**
             * The when covers every constant with no else, so adding a speed forces a new label
             * here; SPEED1_5X gives 1.5x.
             */
            fun getLabel(playerSpeedType: PlaybackSpeed): String {
                return when (playerSpeedType) {
                    SPEED1X -> "1x"
                    SPEED1_5X -> "1.5x"
                    SPEED2X -> "2x"
                }
            }
        }
    }

    // Job cancelled when the fragment detaches
    var downloadJob: Job? = null

    // Cache for looked-up views
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Kept as one instance so onDetach can remove exactly the callback that updateProgress posts.
     */
    val progressRunnable = Runnable { updateProgress() }

    /**
     * Shared by the Oreo AudioFocusRequest and the older listener-based calls, so both paths react
     * to focus changes the same way.
     */
    val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // Regaining focus restores full volume, undoing a duck.
            AudioManager.AUDIOFOCUS_GAIN -> {
                player?.setVolume(1.0f)
            }

            // Both permanent and transient loss call stopPlayback(false), which pauses, leaves
            // isPaused true and gives up focus.
            AudioManager.AUDIOFOCUS_LOSS -> stopPlayback(false)
            // Ducking drops the volume to 30 percent instead of pausing.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player?.setVolume(0.3f)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> stopPlayback(false)
        }
    }

    /**
     * Releases focus through the API that matches the platform level; stopPlayback, resetPlayback
     * and onDetach all call it, so it may run when no focus is held.
     */
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) audioManager?.abandonAudioFocusRequest(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager?.abandonAudioFocus(audioFocusListener)
        }
    }

    // Cached view lookup; returns null while the fragment has no view
    private fun findCachedView(id: Int): View? {
        // The map is created on first use.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // An absent entry or a cached null both trigger a fresh findViewById, so an id that was
        // missing once can be found later.
        if (view == null) {
            // Nothing is cached while there is no view; callers that cast with a plain as need the
            // view to exist.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Marks the call as checked, fills the header and transcribe button, then plays a cached file
     * or starts a download. It needs the fragment's view and context, because the plain casts and
     * context!! throw without them.
     */
    fun bindRecording(call: CallModel) {
        // Only an unchecked call is written back through the view model, so binding the same call
        // again sends no update.
        if (!call.checked) {
            call.checked = true
            recordingsViewModel?.updateCall(call)
        }
        selectedCall = call

        // Set recording title and date
        val tvRecordingTitle = findCachedView(R.id.tvRecordingTitle) as TextView
        tvRecordingTitle.text = call.userLabel.orEmpty()

        val tvRecordingDate = findCachedView(R.id.tvRecordingDate) as TextView
        val time = call.created
        // The ISO pattern is tried first; the parsers read the text as UTC while dateFormatter
        // uses the default zone, so the shown time is local.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val dateFormatter = SimpleDateFormat("d MMM yyyy 'at' HH:mm")

        // Compact pattern without separators, tried only when the ISO parse fails.
        val timeFormatter = SimpleDateFormat("yyyyMMdd'T'HHmmss")
        // If neither pattern parses, a fixed placeholder text is shown instead of an exception
        // escaping.
        val s = try {
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val date = formatter.parse(time)
            dateFormatter.format(date)
        } catch (exception: ParseException) {
            try {
                timeFormatter.timeZone = TimeZone.getTimeZone("UTC")
                val date = timeFormatter.parse(time)
                dateFormatter.format(date)
            } catch (exception: ParseException) {
                "00 Jan 1984 at 00:00"
            }
        }
        tvRecordingDate.text = s

        // Configure transcribe button based on call type
        when (call.callType) {
            // Event and call recordings show the transcribe button, labelled and tinted by whether
            // a transcription exists: gray to request one, green to view it.
            RecordingFiles.RecordingType.Events.value,
            RecordingFiles.RecordingType.CallRecording.value -> {
                val btnTranscribe = findCachedView(R.id.btnTranscribeYourRecording) as Button
                btnTranscribe.visibility = View.VISIBLE
                val btnTranscribeText = findCachedView(R.id.btnTranscribeYourRecording) as Button
                btnTranscribeText.text = if (call.transcription == null) {
                    mainActivity.getText(R.string.transcribe_your_recordings)
                } else {
                    mainActivity.getText(R.string.view_transcription)
                }
                val btnTranscribeColor = findCachedView(R.id.btnTranscribeYourRecording) as Button
                if (call.transcription == null) {
                    btnTranscribeColor.backgroundTintList = resources.getColorStateList(R.color.colorGray)
                } else {
                    btnTranscribeColor.backgroundTintList = resources.getColorStateList(R.color.colorGreen)
                }
            }
            // Voice recordings hide the button; any other call type leaves its visibility as it
            // was.
            RecordingFiles.RecordingType.VoiceRecording.value -> {
                val btnTranscribe = findCachedView(R.id.btnTranscribeYourRecording) as Button
                btnTranscribe.visibility = View.GONE
            }
        }

        // Check for existing local file
        val dir = context!!.filesDir
        // Makes sure the app's files directory exists before the recording file is looked up.
        val folder = File(dir?.absolutePath)
        if (!folder.exists()) folder.mkdirs()
        // The path comes from RecordingFiles, based on the call's type.
        val mediaFile = getRecordingFile(call)

        //Ensure it's in background thread
        if (mediaFile.exists()) {
            // A cached file plays at once; otherwise prepareAudio downloads it, and it does
            // nothing for voice recordings.
            launchPlayback(mediaFile)
        } else {
            prepareAudio(call)
        }
    }

    /**
     * Returns the launched job so the download callback can keep it in downloadJob for onDetach to
     * cancel. The work runs on the main thread, which builds the player and receives its
     * callbacks.
     */
    private fun launchPlayback(outFile: File): Job = GlobalScope.launch {
        // Prepare a new player for the local file
        withContext(Dispatchers.Main) {
            // Releasing first means a rebind or a re-download never leaves two players alive.
            player?.release()
            // playWhenReady stays at its default, so the file is prepared but not started here.
            player = ExoPlayerFactory.newSimpleInstance(mainActivity, DefaultTrackSelector()).also {
                it.addListener(this@RecordingsPlayerFragment)
                it.prepare(
                    ExtractorMediaSource.Factory(mediaNotification)
                        .createMediaSource(Uri.fromFile(outFile))
                )
            }
            // A new player starts at normal rate, so the chosen speed is applied again.
            applyPlaybackSpeed()
        }
    }

    /**
     * True only while the remote feature flag is on and the stored user_send_google_review
     * preference reads false.
     */
    fun shouldRequestReview(): Boolean {
        return HoustonPaywall().isFeatureEnabled(HoustonPaywall.HoustonType.GoogleReviewKit) && !SharePrefUtil.getBoolean(
            "user_send_google_review"
        )
    }

    /**
     * Turns the waveform bar's 0 to 100 value into milliseconds: 25 percent of a 200000 ms file
     * seeks to 50000 ms; a missing bar counts as 0.
     */
    fun seekToBarPosition() {
        val percent = findCachedView(R.id.waveFormSeekBar).let { seekBar -> seekBar as? WaveformSeekBar }?.progress ?: 0
        val proposedPos = ((percent / 100.0) * getDuration()).toLong()
        player?.seekTo(proposedPos)
    }

    /**
     * Finds the mp3 entry among the call's recordings and downloads it to the call's local file,
     * with the controls disabled and the spinner shown until a callback fires.
     */
    fun prepareAudio(call: CallModel) {
        // Voice recordings are not downloaded
        if (call.callType == RecordingFiles.RecordingType.VoiceRecording.value) {
            return
        }

        if (call.recordings.isNullOrEmpty()) {
            showSnackbar(getString(R.string.no_recording))
            return
        }

        var url = ""
        // If several mp3 entries have a uri, the last one wins.
        call.recordings?.forEach {
            if (it.filetype == "mp3") {
                it.uri?.let { uri -> url = uri }
            }
        }

        if (url.isBlank()) {
            showSnackbar(getString(R.string.no_recording))
            return
        }
        
        // Prevent duplicate downloads
        if (isLoading) return
        // Set before the request, so a repeated bind or an error retry returns early above.
        isLoading = true
        
        // Play, skip and transcribe stay disabled until the download has finished or failed.
        setControlsEnabled(false)
        (findCachedView(R.id.loadingProgressbar) as LinearLayout?)?.visibility = View.VISIBLE

        val mediaFile: File = getRecordingFile(call)
        // Playback starts only if the fragment is still added, but the spinner, flag and controls
        // are restored either way.
        val onDownloadSuccess = { outFile: File ->
            if (isAdded) downloadJob = launchPlayback(outFile)
            (findCachedView(R.id.loadingProgressbar) as LinearLayout?)?.visibility = View.GONE
            isLoading = false
            setControlsEnabled(true)
        }
        // A failure only restores the UI; no message is shown, and a later bind can try again.
        val onDownloadFailure: () -> Unit = { 
            (findCachedView(R.id.loadingProgressbar) as LinearLayout?)?.visibility = View.GONE
            isLoading = false
            setControlsEnabled(true)
        }

        val apiClient = ApiService.create(false, true)
        val downloadHandler = apiClient.fetchUrl(url)
        // DownloadRecordingCallback writes the response to mediaFile and calls one of the two
        // lambdas.
        downloadHandler.enqueue(DownloadRecordingCallback(onDownloadFailure, mediaFile, onDownloadSuccess))
    }

    /**
     * Worked out again on each call from the call type, so the cache check, the download target
     * and the error cleanup share one path.
     */
    fun getRecordingFile(call: CallModel): File {
        val fileType = RecordingFiles.RecordingType.fromValue(call.callType)
        return RecordingFiles().getFile(call, fileType, context)
    }

    /**
     * Player duration in milliseconds narrowed to Int, or 0 when there is no player.
     */
    fun getDuration(): Int {
        return player?.duration?.toInt() ?: 0
    }

    /**
     * A flat shape for the waveform bar: 49 bars of 0 and one bar of 1 at the end, set once in
     * onActivityCreated.
     */
    fun createWaveformSample(): IntArray {
        val array = IntArray(50)
        for (i in 0..48) {
            array[i] = 0
        }
        array[49] = 1
        return array
    }

    /**
     * Pauses rather than stops: with playWhenReady false the position and loaded media stay. It
     * gives up focus first, then updates the flags and the icon.
     */
    fun stopPlayback(clearPausedFlag: Boolean) {
        abandonAudioFocus()

        player?.playWhenReady = false
        isPaused = !clearPausedFlag
        isPlaying = false
        updatePlayButton()
    }

    /**
     * At the natural end, with playback requested, rewinds to 0, marks playback stopped and clears
     * the media. On READY it refreshes the labels and bar, and updateProgress then keeps itself
     * scheduled.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            if (playWhenReady) {
                player?.seekTo(0)
                stopPlayback(true)
                resetPlayback()
            }
        } else if (playbackState == Player.STATE_READY) {
            val totalDuration = player?.duration?.toInt()?.let { it / 1000 }
            updateProgress()
            updateSeekBarProgress()
        }
    }

    /**
     * Shows pause while isPlaying is set and play otherwise; a missing view is ignored.
     */
    fun updatePlayButton() {
        val imPlay = findCachedView(R.id.imPlay) as? ImageView
        imPlay?.setImageResource(if (isPlaying) R.drawable.ic_pause_black_24dp else R.drawable.ic_play_arrow_black_24dp)
    }

    /**
     * Switched off and on around downloads; the speed label is not affected.
     */
    fun setControlsEnabled(enabled: Boolean) {
        (findCachedView(R.id.imPlay) as ImageView?)?.isEnabled = enabled
        (findCachedView(R.id.imPlayerReplay) as ImageView?)?.isEnabled = enabled
        (findCachedView(R.id.imPlayerForward) as ImageView?)?.isEnabled = enabled
        (findCachedView(R.id.btnTranscribeYourRecording) as Button?)?.isEnabled = enabled
    }

    /**
     * stop(true) also drops the loaded media and resets the position, unlike the pause in
     * stopPlayback.
     */
    fun resetPlayback() {
        player?.stop(true)
        abandonAudioFocus()
    }

    /**
     * Get audio focus to play the media files
     */
    fun requestAudioFocus(): Boolean {
        // Stays 0 when there is no manager or request, which counts as denied.
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null && audioManager != null) {
                result = audioManager?.requestAudioFocus(audioFocusRequest!!) ?: 0
            }
        } else audioManager?.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )?.let {
            result = it
        }
        // Only an immediate grant returns true; delayed or failed requests return false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Update recording progress while playing the file
     */
    private fun updateProgress() {
        // Position and duration go in as whole seconds: 65400 ms played of 183000 ms gives 65 and
        // 183, which RecordingFiles turns into the two labels.
        val time = fileHelper.getRecordingTimeFormat(
            (player?.currentPosition?.toInt() ?: 0) / 1000,
            getDuration() / 1000
        )
        (findCachedView(R.id.tvPlayerStartTime) as TextView?)?.text = time.first as CharSequence?
        (findCachedView(R.id.tvPlayerTotalTime) as TextView?)?.text = time.second as CharSequence?

        // Update the seek bar progress continuously
        updateSeekBarProgress()

        // Posts itself again, so once started the loop runs until onDetach removes the runnable.
        progressHandler?.postDelayed(progressRunnable, progressIntervalMs)
    }

    /**
     * Update the playback speed while playing the media files
     */
    fun applyPlaybackSpeed() {
        // Change only the speed and keep the current pitch
        player?.let { player ->
            player.setPlaybackParameters(
                PlaybackParameters(
                    playbackSpeed.value,
                    player.playbackParameters.pitch,
                )
            )

            // Update speed UI
            findCachedView(R.id.tvPlayerSpeed)?.let {
                (it as TextView).text = PlaybackSpeed.getLabel(playbackSpeed)
            }
        }
    }

    /**
     * Update the seek bar progress based on current player position
     */
    fun updateSeekBarProgress() {
        // Position as a whole percentage of the duration: 45000 of 180000 ms gives 25, the same 0
        // to 100 scale that seekToBarPosition reads back.
        val duration = getDuration()
        val currentPosition = player?.currentPosition?.toInt() ?: 0
        val percent = currentPosition.toDouble() / duration * 100
        (findCachedView(R.id.waveFormSeekBar) as WaveformSeekBar?)?.progress = percent.toInt()
    }

    /**
     * Every error stops playback. For event or call recordings whose error has a source exception,
     * an existing cached file is deleted and prepareAudio fetches it again; without a file,
     * nothing is retried.
     */
    override fun onPlayerError(error: ExoPlaybackException?) {
        stopPlayback(true)
        if (error != null && error.sourceException != null) {
            selectedCall?.let { call ->
                if (call.callType == RecordingFiles.RecordingType.Events.value ||
                    call.callType == RecordingFiles.RecordingType.CallRecording.value
                ) {
                    val mediaFile = getRecordingFile(call)
                    if (mediaFile.exists()) {
                        mediaFile.delete()
                        prepareAudio(call)
                    }
                }
            }
        }
    }

    /**
     * Runs once the view exists, so the plain-cast lookups here find their views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Data source factory that launchPlayback uses to build a media source for the local file.
        mediaNotification = DefaultDataSourceFactory(mainActivity, "ExampleRecorder audio player")

        // Setup audio focus request for Android Oreo and above for uninterrupted playback
        // audio focus on android Oreo and above will help play recordings uninterruptedly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Asks for full focus gain, with focus changes handled by the shared listener.
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocusListener).build()
        }
        audioManager = mainActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Observe data from the call ID
        recordingsViewModel = ViewModelProvider(
            this, createViewModelFactory(mainActivity)
        )[CallViewModel::class.java]
        // Observing with viewLifecycleOwner ties the observation to the view's lifetime;
        // CallObserver is given this fragment.
        recordingsViewModel?.getCallById(args.callId)?.observe(viewLifecycleOwner, CallObserver(this))

        (findCachedView(R.id.waveFormSeekBar) as WaveformSeekBar).sample = createWaveformSample()
        (findCachedView(R.id.waveFormSeekBar) as WaveformSeekBar).onProgressChanged =
            WaveformSeekListener(this@RecordingsPlayerFragment)
        // Sets the starting icon from isPlaying before any playback.
        updatePlayButton()

        (findCachedView(R.id.imPlay) as ImageView)
            .setOnClickListener(RecordingsPlayerClickListener(0, this@RecordingsPlayerFragment))
        (findCachedView(R.id.imPlayerForward) as ImageView)
            .setOnClickListener(RecordingsPlayerClickListener(1, this@RecordingsPlayerFragment))
        (findCachedView(R.id.imPlayerReplay) as ImageView)
            .setOnClickListener(RecordingsPlayerClickListener(2, this@RecordingsPlayerFragment))
        (findCachedView(R.id.btnTranscribeYourRecording) as Button)
            .setOnClickListener(RecordingsPlayerClickListener(3, this@RecordingsPlayerFragment))
        (findCachedView(R.id.tvPlayerSpeed) as TextView)
            .setOnClickListener(RecordingsPlayerClickListener(4, this@RecordingsPlayerFragment))
    }

    /**
     * Runs before onActivityCreated, so mainActivity and the progress handler are ready when setup
     * needs them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mainActivity = activity as MainActivity
        setHasOptionsMenu(true)

        // Uses the main looper so updateProgress changes views on the UI thread.
        progressHandler = Handler(Looper.getMainLooper())
    }


    /**
     * Adds the share action that onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recordings_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Passes attachToRoot false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_recordings_player, container, false)
    }

    /**
     * Emptying the cache makes a recreated view be looked up again rather than serving views from
     * the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clear view cache to prevent memory leaks
        viewCache?.clear()
    }

    /**
     * Teardown order: clear the media, give up focus, release and drop the player, end the
     * progress loop, then cancel the playback job.
     */
    override fun onDetach() {
        super.onDetach()

        player?.stop(true)
        abandonAudioFocus()

        // Release the player
        player?.release()
        player = null
        progressHandler?.removeCallbacks(progressRunnable)
        
        // Cancel any ongoing coroutines
        downloadJob?.cancel()
    }

    /**
     * Share navigates with the selected call's id and is tracked even when no call is bound; every
     * item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share_recordings -> {
                selectedCall?.let { call ->
                    navigateTo(R.id.action_recordingsPlayerFragment_to_recordingShareFragment, bundleOf(
                        "call_id" to call.id
                    ))
                }
                Leanplum.track("selected_recording_share")
            }
        }
        return false
    }

    /**
     * Shows the speed kept on the fragment when the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        (findCachedView(R.id.tvPlayerSpeed) as TextView?)?.text = PlaybackSpeed.getLabel(playbackSpeed)
    }

    /**
     * Only marks this screen in Leanplum.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_selected_recording")
    }

    /**
     * The remaining EventListener callbacks need no handling and are left empty.
     */
    override fun onLoadingChanged(loading: Boolean) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onSeekProcessed() {}

    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {}
}
