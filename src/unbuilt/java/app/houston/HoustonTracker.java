package app.houston;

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
import app.houston.network.ConnectionManager;
import app.trackid.TrackIdResult;
import app.obleria.cache.CachedResponseLoader;
import app.obleria.cache.ConfigRepository;
import app.houston.trackid.request.DistributionQuery;
import app.houston.trackid.request.DistributionQueryOnSubscribe;
import app.trackid.request.RequestDependencies;
import app.trackid.request.TrackIdQuery;
import app.houston.trackid.request.TrackIdQueryOnSubscribe;
import app.session.SessionTracker;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import s.b.o;
import s.b.w.b_2;
import s.b.x.d.f;
import s.b.x.e.a.c;

@SuppressLint({"LogNotTimber", "CheckResult"})
public class HoustonTracker<Config> implements b_2 {

    public final AtomicBoolean published = new AtomicBoolean();
    public final long createdAtMillis = System.currentTimeMillis();

    public final ConfigAdapterHolder<Config> adapterHolder;
    public final AttributionListener<Config> listener;
    public final AttributionRelay attributionRelay;
    public final RequestDependencies requestDependencies;
    public final ConfigRepository configRepository;
    public final SchemaProvider schemaProvider;

    public final MissedLogger missedLogger;

    public o<TrackIdResult> resultSingle;
    public s.b.u.b_2 subscription;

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

    // fallbackSingle is obtained from loadResponse at assembly time, on every call, even when the
    // cached load succeeds.
    public s.b.s_2 loadCachedOrSingle(String obleRiaId) {
        o cachedSingle = o.e(new CachedResponseLoader<>(configRepository));
        o loggedSingle = cachedSingle.d((s.b.w.c<TrackIdResult>) this::onCached);
        o fallbackSingle = configRepository.loadResponse(obleRiaId);
        s.b.x.b.b_2.a(fallbackSingle, "resumeSingleInCaseOfError is null");
        s.b.x.b.a.g resumeFunction = new s.b.x.b.a.g<>(fallbackSingle);
        s.b.x.b.b_2.a(resumeFunction, "resumeFunctionInCaseOfError is null");
        return new s.b.x.e.e.j<>(loggedSingle, resumeFunction);
    }

    // A null knownCid is rejected with "item is null" before its obleRiaId is read.
    public s.b.s_2 fetchOrCache(final TrackIdResult knownCid) {
        s.b.x.b.b_2.a(knownCid, "item is null");
        o loggedSingle = new s.b.x.e.e.g<>(knownCid).d(this::onDistributionRequest);
        o fallbackSingle = configRepository.loadResponse(knownCid.obleRiaId);
        s.b.x.b.b_2.a(fallbackSingle, "resumeSingleInCaseOfError is null");
        s.b.x.b.a.g resumeFunction = new s.b.x.b.a.g<>(fallbackSingle);
        s.b.x.b.b_2.a(resumeFunction, "resumeFunctionInCaseOfError is null");
        return new s.b.x.e.e.j<>(loggedSingle, resumeFunction);
    }

    public void onCached(TrackIdResult response) {
        validate(response.config, "cache");
    }

    public void onDistributionRequest(TrackIdResult response) {
        validate(response.config, "distribution request");
    }

    public void onAppVersionRequest(TrackIdResult response) {
        validate(response.config, "app version request");
    }

    // Must run on the main looper, and only after start() has subscribed and before that
    // subscription is disposed; otherwise it throws.
    @Override public void cancel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Not a MainThread");
        }

        if (subscription == null || subscription.isDisposed())
            throw new IllegalArgumentException("ObleRiaID has already received");

        // With an obleRiaId already saved, the result of resultSingle is published instead of the
        // YYA00001 stub, and no cancel reason is recorded.
        if (configRepository.getSavedObleRiaId() != null) {
            publishOnce(resultSingle.b());
            return;
        }

        // Only a warning; a cancel within 2500 ms of construction still proceeds.
        if (System.currentTimeMillis() - createdAtMillis < 2500L)
            Log.w("Houston", "houston process was interrupted too fast: " + (System.currentTimeMillis() - createdAtMillis) + "ms");

        final TrackIdResult responseStub = (TrackIdResult) configRepository.loadResponse("YYA00001").b();
        // The reason is recorded before disposing and publishing. The trace is flushed only if
        // this call won the publish; if it lost, it throws and the trace is not flushed.
        missedLogger.putReason(new UserCanceledReason());
        subscription.dispose();
        if (!publishOnce(responseStub))
            throw new IllegalArgumentException("ObleRiaID has already received");
        missedLogger.flushTrace();
    }

    public void onNewSession(final HoustonAttribution attribution, final Integer newSessionId) {
        MissedLogger logger = missedLogger;
        ElraRelData missedData = new Gson()
                .fromJson(((SharedPreferences) logger.preferences.getValue()).getString("missed_data", null), ElraRelData.class);
        // The saved missed data is removed only by the completion action. A failed send is
        // swallowed by IgnoreErrorConsumer and leaves the data for a later session.
        if (missedData != null) {
            a0.a.a.b("Houston")
                    .a("try log missed trace when new session. description = " + missedData.description);
            Context context = logger.context;
            HoustonConfig config = logger.config;
            ConnectionManager connectionManager = logger.connectionManager;
            String missedDataJson = new Gson().toJson(missedData);
            MissedTraceRequestParams requestParams = new MissedTraceRequestParams(context, config, connectionManager, missedDataJson);
            SendMissedTraceAction sendAction = new SendMissedTraceAction(requestParams);
            s.b.x.b.b_2.a(sendAction, "run is null");
            s.b.x.e.a.a sendCompletable = new s.b.x.e.a.a(sendAction);
            s.b.n scheduler = s.b.a0.a.c_4;
            s.b.x.b.b_2.a(scheduler, "scheduler is null");
            s.b.b_2 scheduledSend = new c(sendCompletable, scheduler);
            ResetMissedDataAction onComplete = new ResetMissedDataAction(logger);
            IgnoreErrorConsumer onError = IgnoreErrorConsumer.INSTANCE;
            s.b.x.b.b_2.a(onError, "onError is null");
            s.b.x.b.b_2.a(onComplete, "onComplete is null");
            scheduledSend.a(new f(onError, onComplete));
        }

        // Requeries for the obleRiaId of the attribution first published. The result is copied
        // into that same object rather than replacing it.
        RequestDependencies dependencies = requestDependencies;
        String obleRiaId = attribution.obleRiaId;
        TrackIdQuery query = new TrackIdQuery(obleRiaId, dependencies.config, dependencies.connectionManager);
        o querySingle = o.c(new TrackIdQueryOnSubscribe<>(query));
        o loggedSingle = querySingle.d((s.b.w.c<TrackIdResult>) this::onAppVersionRequest);
        s.b.w.d mapper = (s.b.w.d<TrackIdResult, s.b.s_2>) this::toConfigSingle;
        s.b.x.b.b_2.a(mapper, "mapper is null");
        new s.b.x.e.e.e<>(loggedSingle, mapper)
                .f(s.b.t.a.a.a())
                .g(given -> copyConfig(attribution, (HoustonAttribution) given),
                        (s.b.w.c<Throwable>) HoustonTracker::logAttributionError);
    }

    public static void copyConfig(HoustonAttribution to, HoustonAttribution from) {
        // The config is assigned before it is emitted, so subscribers reading to.config see the
        // new value.
        to.config = from.config;
        to.subject.d(to.config);
    }

    public static void logAttributionError(Throwable throwable) {
        a0.a.a.c.e(throwable, "HOUSTON runAttributionUpdate", new Object[0]);
    }

    public static void throwParseError(Throwable throwable) {
        final RuntimeException exception = new RuntimeException("Unable to parse asset config", throwable);
        Log.e("Houston", exception.getMessage(), exception);
        // For a live thread, getUncaughtExceptionHandler returns the thread group when no handler
        // is set, so the call does not hit null.
        Thread thread = Thread.currentThread();
        //noinspection ConstantConditions
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    // The getAndSet on published lets only the first caller save and publish; every later call
    // returns false and does nothing, whichever path (chain result or cancel) got there second.
    public final boolean publishOnce(TrackIdResult response) {
        boolean shouldPublishTrackId = !published.getAndSet(true);
        if (!shouldPublishTrackId)
            return false;

        s.b.b_2 saveCompletable = configRepository.saveResponse(response);
        o<HoustonAttribution<Config>> attributionSingle = o.e(new AttributionCallable<>(adapterHolder, response));
        s.b.x.b.b_2.a(attributionSingle, "next is null");
        new s.b.x.e.e.b_2<>(attributionSingle, saveCompletable)
                .i(s.b.a0.a.c_4)
                .f(s.b.t.a.a.a())
                .g(attribution -> {
                    // Order inside the callback: the session listener is registered first, then
                    // the relay and the listener are told.
                    scheduleSessionCheck(attribution);
                    attributionRelay.publish(attribution);
                    listener.onAttribution(attribution);
                }, PublishErrorConsumer.INSTANCE);
        return true;
    }

    // Only session events equal to 101 reach onNewSession. The returned subscription is not kept,
    // so this class never disposes it.
    public final void scheduleSessionCheck(final HoustonAttribution<Config> initialAttribution) {
        SessionTracker.getInstance()
                .sessionEvents
                .k(101)
                .h(value -> 101 == value.intValue())
                .j(s.b.a0.a.c_4)
                .m(given -> onNewSession(initialAttribution, given), s.b.x.b.a.e, s.b.x.b.a.c, s.b.x.b.a.d);
    }

    // Same save-and-build chain as publishOnce, but without the published guard, so it can run on
    // every new session.
    public s.b.s_2 toConfigSingle(final TrackIdResult response) {
        s.b.b_2 saveCompletable = configRepository.saveResponse(response);
        o<HoustonAttribution<Config>> attributionSingle = o.e(new AttributionCallable<>(adapterHolder, response));
        s.b.x.b.b_2.a(attributionSingle, "next is null");
        return new s.b.x.e.e.b_2<>(attributionSingle, saveCompletable);
    }

    public void onTrackIdResult(final TrackIdResult response) {
        // Only a YYA00001 result flushes the trace; other results leave it pending.
        if ("YYA00001".equals(response.obleRiaId)) {
            missedLogger.flushTrace();
        }
    }

    public void onTrackIdCleared(final TrackIdResult response) {
        missedLogger.reason = null;
    }

    /**
     * Resolves the attribution from the saved obleRiaId, then from the distribution request,
     * and falls back to the default response.
     *
     * @return this
     */
    public b_2 start() {
        missedLogger.startTrace();

        // Resolution order: saved obleRiaId, then the distribution query, then the response stored
        // under YYA00001. Each later source is consulted only when the earlier one completes
        // empty.
        s.b.h savedTrackIdSource = this::onSubscribe;
        s.b.x.b.b_2.a(savedTrackIdSource, "onSubscribe is null");
        s.b.x.e.c.b_2 savedTrackIdMaybe = new s.b.x.e.c.b_2<>(savedTrackIdSource);
        s.b.w.d cachedMapper = (s.b.w.d<String, s.b.s_2>) this::loadCachedOrSingle;
        s.b.x.b.b_2.a(cachedMapper, "mapper is null");
        s.b.x.e.c.c cachedChain = new s.b.x.e.c.c<>(savedTrackIdMaybe, cachedMapper);

        RequestDependencies dependencies = requestDependencies;
        DistributionQuery query = new DistributionQuery(dependencies.context, dependencies.config, dependencies.connectionManager);
        o distributionSingle = o.c(new DistributionQueryOnSubscribe<>(query));
        // Records why the distribution request failed
        s.b.w.c reasonLogger = (s.b.w.c<Throwable>) error -> {
            if (error instanceof SocketTimeoutException) {
                missedLogger.putReason(new RequestTimeoutReason());
            } else if (error instanceof ConnectException) {
                missedLogger.putReason(new NoInternetReason());
            } else {
                missedLogger.putReason(new OtherInternetErrorReason());
            }
            missedLogger.flushTrace();
        };
        s.b.x.b.b_2.a(reasonLogger, "onError is null");
        s.b.x.e.e.c loggedDistribution = new s.b.x.e.e.c<>(distributionSingle, reasonLogger);
        s.b.e distributionMaybe;
        if ((Object) loggedDistribution instanceof s.b.x.c.a) {
            distributionMaybe = ((s.b.x.c.a) (Object) loggedDistribution).a();
        } else {
            distributionMaybe = new s.b.x.e.c.d(loggedDistribution);
        }
        s.b.w.e predicate = s.b.x.b.a.f;
        s.b.x.b.b_2.a(predicate, "predicate is null");
        s.b.x.e.c.e filteredDistribution = new s.b.x.e.c.e<>(distributionMaybe, predicate);
        s.b.w.d distributionMapper = (s.b.w.d<TrackIdResult, s.b.s_2>) this::fetchOrCache;
        s.b.x.b.b_2.a(distributionMapper, "mapper is null");
        s.b.x.e.c.c distributionChain = new s.b.x.e.c.c<>(filteredDistribution, distributionMapper);
        o<TrackIdResult> defaultSingle = configRepository.loadResponse("YYA00001");
        s.b.x.b.b_2.a(defaultSingle, "other is null");
        s.b.x.e.c.f distributionOrDefault = new s.b.x.e.c.f(distributionChain, defaultSingle);
        s.b.x.b.b_2.a(distributionOrDefault, "other is null");

        // onTrackIdCleared runs for every result this chain emits, so a resolved result drops any
        // reason recorded while resolving.
        setSource(new s.b.x.e.c.f(cachedChain, distributionOrDefault)
                .d((s.b.w.c<TrackIdResult>) this::onTrackIdCleared)
                .i(s.b.a0.a.c_4));
        return this;
    }

    public void onSubscribe(final s.b.f e) {
        final String obleRiaId = configRepository.getSavedObleRiaId();
        // Completes empty when no obleRiaId is saved, otherwise emits it
        if (obleRiaId == null) {
            // getAndSet to DISPOSED lets exactly one terminal signal through. The previous
            // disposable is released in finally even if the downstream callback throws.
            s.b.x.e.c.b_2.a emitter = (s.b.x.e.c.b_2.a) e;
            Object current = emitter.get();
            s.b.x.a.c disposed = s.b.x.a.c.DISPOSED;
            if (current != disposed) {
                s.b.u.b_2 previous = (s.b.u.b_2) emitter.getAndSet(disposed);
                if (previous != s.b.x.a.c.DISPOSED) {
                    try {
                        emitter.e.b();
                    } finally {
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                }
            }
        } else {
            s.b.x.e.c.b_2.a emitter = (s.b.x.e.c.b_2.a) e;
            Object current = emitter.get();
            s.b.x.a.c disposed = s.b.x.a.c.DISPOSED;
            if (current != disposed) {
                s.b.u.b_2 previous = (s.b.u.b_2) emitter.getAndSet(disposed);
                if (previous != s.b.x.a.c.DISPOSED) {
                    try {
                        emitter.e.d(obleRiaId);
                    } finally {
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                }
            }
        }
    }

    // The subscription starts here. Calling start() again replaces resultSingle and subscription
    // without disposing the earlier one.
    public final b_2 setSource(final o<TrackIdResult> observable) {
        resultSingle = observable;
        subscription = observable
                .f(s.b.t.a.a.a())
                .g(this::publishOnce, HoustonTracker::throwParseError);
        return this;
    }

    // Validation is skipped entirely while the schema is null.
    public final void validate(x.c.c config, String stage) {
        SchemaProvider provider = schemaProvider;
        x.b.a.a.x_2 schema = (x.b.a.a.x_2) provider.schema.getValue();
        if (schema != null) {
            ((x.b.a.a.b0_2) provider.validator.getValue()).a(schema, config);
        }
    }
}
