/*
 * Resolves a tracking result from a chain of fallback sources, saves it, builds an attribution
 * from it and delivers that attribution once to a relay and a listener. start() builds the chain
 * and setSource subscribes to it at once, sending a success to publishOnce on the main thread.
 * cancel() may instead publish a stored stub response, and the shared published flag decides which
 * path wins. After a publish, session events with value 101 trigger a requery whose config is
 * copied into the published attribution, and missed-trace data kept in preferences is resent.
 * start() must run before cancel(), which reads subscription and resultSingle.
 */
package app.houston;

import app.session.SessionTracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import app.attribution.AttributionRelay;
import app.elrarel.IgnoreErrorConsumer;
import app.elrarel.MissedLogger;
import app.elrarel.MissedLogger.ElraRelData;
import app.elrarel.MissedTraceRequestParams;
import app.elrarel.NoInternetReason;
import app.elrarel.OtherInternetErrorReason;
import app.elrarel.RequestTimeoutReason;
import app.elrarel.ResetMissedDataAction;
import app.elrarel.SendMissedTraceAction;
import app.elrarel.UserCanceledReason;
import app.connection.ConnectionManager;
import app.trackid.TrackIdResult;
import app.obleria.cache.CachedResponseLoader;
import app.obleria.cache.ConfigRepository;
import app.trackid.request.RequestDependencies;
import app.trackid.request.RequestEnvironment;
import app.trackid.request.TrackIdAsyncSource;
import app.trackid.request.TrackIdQuery;
import app.trackid.request.TrackIdSyncSource;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

@SuppressLint({"LogNotTimber", "CheckResult"})
public class HoustonTracker<Config> implements Cancellable {

    // Set by publishOnce and cleared again only when its save or config load fails, so a later
    // publish can retry.
    public final AtomicBoolean published = new AtomicBoolean();
    // Taken at construction; cancel() compares it with the current time to warn about cancels
    // within 2500 ms.
    public final long createdAtMillis = System.currentTimeMillis();

    public final ConfigAdapterHolder<Config> adapterHolder;
    public final AttributionListener<Config> listener;
    public final AttributionRelay attributionRelay;
    public final RequestDependencies requestDependencies;
    public final ConfigRepository configRepository;
    public final SchemaProvider schemaProvider;

    public final MissedLogger missedLogger;

    // Assigned in setSource; cancel() calls blockingGet on it, which subscribes a second time and
    // runs the whole chain again while the main thread waits.
    public Single<TrackIdResult> resultSingle;
    // Null until setSource runs. cancel() treats null or disposed as already received, and the
    // observer reports disposed once the chain has delivered or failed.
    public Disposable subscription;

    public HoustonTracker(
            AttributionListener<Config> listener,
            AttributionRelay attributionRelay,
            RequestDependencies requestDependencies,
            ConfigRepository configRepository,
            ConfigAdapterHolder<Config> adapterHolder,
            SchemaProvider schemaProvider, MissedLogger missedLogger
    ) {
        this.adapterHolder = adapterHolder;
        this.listener = listener;
        this.attributionRelay = attributionRelay;
        this.requestDependencies = requestDependencies;
        this.configRepository = configRepository;
        this.schemaProvider = schemaProvider;
        this.missedLogger = missedLogger;
    }

    // The cached loader runs on subscription. Its result is schema-checked as "cache", and any
    // error, including a failed check thrown from onCached, switches to the repository's stored
    // response for the given id.
    public Single<TrackIdResult> loadCachedOrSingle(String obleRiaId) {
        Single<TrackIdResult> cachedSingle = Single.fromCallable(new CachedResponseLoader(configRepository));
        Single<TrackIdResult> loggedSingle = cachedSingle.doOnSuccess(this::onCached);
        Single<TrackIdResult> fallbackSingle = configRepository.loadResponse(obleRiaId);
        return loggedSingle.onErrorResumeNext(fallbackSingle);
    }

    // A null knownCid is rejected with "item is null" before its obleRiaId is read.
    public Single<TrackIdResult> fetchOrCache(final TrackIdResult knownCid) {
        Single<TrackIdResult> loggedSingle = Single.just(knownCid).doOnSuccess(this::onDistributionRequest);
        // loadResponse is called when fetchOrCache runs, before anyone subscribes, and is used
        // only if the validation in onDistributionRequest throws.
        Single<TrackIdResult> fallbackSingle = configRepository.loadResponse(knownCid.getObleRiaId());
        return loggedSingle.onErrorResumeNext(fallbackSingle);
    }

    public void onCached(TrackIdResult response) {
        validate(response.getConfig(), "cache");
    }

    public void onDistributionRequest(TrackIdResult response) {
        validate(response.getConfig(), "distribution request");
    }

    public void onAppVersionRequest(TrackIdResult response) {
        validate(response.getConfig(), "app version request");
    }

    @Override public void cancel() {
        // Runs its blocking calls on the main thread, so calls from any other thread are rejected.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Not a MainThread");
        }

        if (subscription == null || subscription.isDisposed())
            throw new IllegalArgumentException("ObleRiaID has already received");

        // With an obleRiaId already saved, the result of resultSingle is published instead of the
        // YYA00001 stub, and no cancel reason is recorded.
        if (configRepository.getSavedObleRiaId() != null) {
            // The boolean from publishOnce is ignored here, so nothing happens if the chain
            // already published.
            publishOnce(resultSingle.blockingGet());
            return;
        }

        if (System.currentTimeMillis() - createdAtMillis < 2500L)
            Log.w("Houston", "houston process was interrupted too fast: " + (System.currentTimeMillis() - createdAtMillis) + "ms");

        // The stub is loaded before the subscription is disposed, so a failed load leaves the main
        // chain running.
        final TrackIdResult responseStub = configRepository.loadResponse("YYA00001").blockingGet();
        // The reason is recorded before disposal so that the flushTrace below includes it.
        missedLogger.putReason(new UserCanceledReason());
        subscription.dispose();
        // Fails when the published flag was already set, after the subscription has been disposed.
        if (!publishOnce(responseStub))
            throw new IllegalArgumentException("ObleRiaID has already received");
        missedLogger.flushTrace();
    }

    // Runs on the io scheduler for each matching session event. Gson returns null for a missing
    // "missed_data" string, which skips the resend.
    public void onNewSession(final HoustonAttribution attribution, final Integer newSessionId) {
        MissedLogger logger = missedLogger;
        ElraRelData missedData = new Gson()
                .fromJson(logger.getPreferences().getString("missed_data", null), ElraRelData.class);
        if (missedData != null) {
            Timber.tag("Houston")
                    .d("try log missed trace when new session. description = " + missedData.getDescription());
            Context context = logger.getContext();
            HoustonConfig config = logger.getConfig();
            ConnectionManager connectionManager = logger.getConnectionManager();
            // The parsed data is serialized again to build the request parameters.
            String missedDataJson = new Gson().toJson(missedData);
            MissedTraceRequestParams requestParams = new MissedTraceRequestParams(context, config, connectionManager, missedDataJson);
            SendMissedTraceAction sendAction = new SendMissedTraceAction(requestParams);
            Completable sendCompletable = Completable.fromAction(sendAction);
            Completable scheduledSend = sendCompletable.subscribeOn(Schedulers.io());
            ResetMissedDataAction onComplete = new ResetMissedDataAction(logger);
            IgnoreErrorConsumer onError = IgnoreErrorConsumer.Companion.getIGNORE_ERRORS();
            // Nothing keeps this subscription; on success ResetMissedDataAction runs, and errors
            // are ignored.
            scheduledSend.subscribe(onComplete, onError);
        }

        // Requeries for the obleRiaId of the attribution first published. The result is copied
        // into that same object rather than replacing it.
        RequestDependencies dependencies = requestDependencies;
        String obleRiaId = attribution.getObleRiaId();
        TrackIdQuery query = new TrackIdQuery(obleRiaId, dependencies.getConfig(), dependencies.getConnectionManager());
        Single<TrackIdResult> querySingle = Single.create(new TrackIdSyncSource(query));
        // A failed schema check here becomes an error that ends at logAttributionError, leaving
        // the attribution unchanged.
        Single<TrackIdResult> loggedSingle = querySingle.doOnSuccess(this::onAppVersionRequest);
        loggedSingle.flatMap(this::toConfigSingle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(given -> copyConfig(attribution, given),
                        HoustonTracker::logAttributionError);
    }

    // Assigns the new config and pushes it through the attribution's subject, so subscribers see
    // the update without getting a new object.
    public static void copyConfig(HoustonAttribution to, HoustonAttribution from) {
        to.config = from.config;
        to.subject.onNext(to.config);
    }

    public static void logAttributionError(Throwable throwable) {
        Timber.e(throwable, "HOUSTON runAttributionUpdate");
    }

    // Wraps the failure, logs it, then hands it to the current thread's uncaught exception handler
    // instead of returning. From setSource this runs on the main thread.
    public static void throwParseError(Throwable throwable) {
        final RuntimeException exception = new RuntimeException("Unable to parse asset config", throwable);
        Log.e("Houston", exception.getMessage(), exception);
        Thread thread = Thread.currentThread();
        //noinspection ConstantConditions
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    // The getAndSet on published lets only the first caller save and publish; every later call
    // returns false and does nothing, whichever path (chain result or cancel) got there second,
    // unless that first save and publish failed, which clears the flag again.
    public final boolean publishOnce(TrackIdResult response) {
        // getAndSet makes the check and the claim one atomic step, so concurrent callers cannot
        // both see false.
        boolean shouldPublishTrackId = !published.getAndSet(true);
        if (!shouldPublishTrackId)
            return false;

        // The response is saved before the attribution is built; if the save fails, the load is
        // skipped and the error branch clears the flag.
        Completable saveCompletable = configRepository.saveResponse(response);
        Single<HoustonAttribution<Config>> attributionSingle = Single.fromCallable(new ConfigLoadTask<>(adapterHolder, response));
        saveCompletable.andThen(attributionSingle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attribution -> {
                    // The session check is scheduled before the relay and listener are told. Its
                    // first run comes from startWith on the io scheduler.
                    scheduleSessionCheck(attribution);
                    attributionRelay.publish(attribution);
                    listener.onAttribution(attribution);
                }, error -> {
                    published.set(false);
                    logAttributionError(error);
                });
        return true;
    }

    public final void scheduleSessionCheck(final HoustonAttribution<Config> initialAttribution) {
        // startWith(101) makes the check run once at once, then again for each later 101 event,
        // while other values are dropped. The subscription is never disposed, so each successful
        // publish adds another.
        SessionTracker.getInstance().sessionEvents.startWith(101).filter(value -> 101 == value.intValue())
                .observeOn(Schedulers.io()).subscribe(given -> onNewSession(initialAttribution, given));
    }

    // Same save-then-load step as publishOnce, but with no published flag and no delivery; the
    // caller subscribes.
    public Single<HoustonAttribution<Config>> toConfigSingle(final TrackIdResult response) {
        Completable saveCompletable = configRepository.saveResponse(response);
        Single<HoustonAttribution<Config>> attributionSingle = Single.fromCallable(new ConfigLoadTask<>(adapterHolder, response));
        return saveCompletable.andThen(attributionSingle);
    }

    public void onTrackIdResult(final TrackIdResult response) {
        // Flushes the trace only when the result carries the stub id, the one used as the default
        // and on cancel.
        if ("YYA00001".equals(response.getObleRiaId())) {
            missedLogger.flushTrace();
        }
    }

    public void onTrackIdCleared(final TrackIdResult response) {
        // Called on every chain success, so any reason recorded during resolution is cleared once
        // a result arrives.
        missedLogger.setReason(null);
    }

    /**
     * Resolves the attribution from the saved obleRiaId, then from the distribution request,
     * and falls back to the default response.
     *
     * @return this
     */
    public Cancellable start() {
        // Starts the trace before any source is queried, so reasons put later belong to this run.
        missedLogger.startTrace();

        // Resolution order: saved obleRiaId, then the distribution query, then the response stored
        // under YYA00001. Each later source is consulted only when the earlier one completes
        // empty.
        Maybe<String> savedTrackIdMaybe = Maybe.create(this::onSubscribe);
        // loadCachedOrSingle is reached only when onSubscribe emits a saved id.
        Maybe<TrackIdResult> cachedChain = savedTrackIdMaybe.flatMapSingleElement(this::loadCachedOrSingle);

        RequestDependencies dependencies = requestDependencies;
        RequestEnvironment query = new RequestEnvironment(dependencies.getContext(), dependencies.getConfig(), dependencies.getConnectionManager());
        Single<TrackIdResult> distributionSingle = Single.create(new TrackIdAsyncSource(query));
        // Records why the distribution request failed
        Single<TrackIdResult> loggedDistribution = distributionSingle.doOnError(error -> {
            if (error instanceof SocketTimeoutException) {
                missedLogger.putReason(new RequestTimeoutReason());
            } else if (error instanceof ConnectException) {
                missedLogger.putReason(new NoInternetReason());
            } else {
                missedLogger.putReason(new OtherInternetErrorReason());
            }
            missedLogger.flushTrace();
        });
        // A failed request completes empty, so the default below is used.
        Maybe<TrackIdResult> filteredDistribution = loggedDistribution.toMaybe().onErrorComplete();
        Maybe<TrackIdResult> distributionChain = filteredDistribution.flatMapSingleElement(this::fetchOrCache);
        // Used when the distribution request fails or completes empty.
        Single<TrackIdResult> defaultSingle = configRepository.loadResponse("YYA00001");
        Single<TrackIdResult> distributionOrDefault = distributionChain.switchIfEmpty(defaultSingle);

        // subscribeOn applies to the whole chain, so each source runs on io. setSource subscribes
        // right away, so start() also begins resolution.
        setSource(cachedChain.switchIfEmpty(distributionOrDefault)
                .doOnSuccess(this::onTrackIdCleared)
                .subscribeOn(Schedulers.io()));
        return this;
    }

    public void onSubscribe(final MaybeEmitter<String> e) {
        // Read on each subscription, so the blockingGet in cancel() reads it again.
        final String obleRiaId = configRepository.getSavedObleRiaId();
        // Completes empty when no obleRiaId is saved, otherwise emits it
        if (obleRiaId == null) {
            e.onComplete();
        } else {
            e.onSuccess(obleRiaId);
        }
    }

    // Keeps the Single for cancel() and subscribes at once. A success goes to publishOnce, and an
    // error goes to throwParseError on the main thread.
    public final Cancellable setSource(final Single<TrackIdResult> observable) {
        resultSingle = observable;
        subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::publishOnce, HoustonTracker::throwParseError);
        return this;
    }

    public final void validate(org.json.JSONObject config, String stage) {
        SchemaProvider provider = schemaProvider;
        // With no schema the config is accepted unchecked; otherwise any exception from
        // performValidation reaches the caller, where a doOnSuccess callback turns it into a
        // stream error.
        org.everit.json.schema.Schema schema = provider.getSchema().getValue();
        if (schema != null) {
            provider.getValidator().getValue().performValidation(schema, config);
        }
    }
}
