/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs
 * and the app's config in memory and answers
 * the endpoints that ApiRepository calls from what it stores and what it is sent. Started by the
 * tests (and the start command); the environments in res/values/servers.xml point at it.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StandInServer(private val port: Int = DEFAULT_PORT) {

    class ApiException(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val devices = ConcurrentHashMap<String, JsonObject>()
    private val sessions = ConcurrentHashMap<String, JsonObject>()
    private val userSessions = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()
    private val callTimes = ConcurrentHashMap<String, Long>()
    private val promoCodes = ConcurrentHashMap<String, JsonObject>()
    private val logs = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val clinicalRecords = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val environments = Collections.synchronizedList(mutableListOf<String>())
    private var server: HttpServer? = null

    /** How long a doctor's call rings before it counts as missed. */
    var ringTimeoutMillis = 60_000L

    /** The app's settings, as the server hands them out; the app version is part of them. */
    val config: JsonObject = JsonObject().apply {
        add("stripe", JsonObject().apply { addProperty("publishableKey", "pk_local") })
        addProperty("defaultDayConsultationCharge", "20")
        addProperty("defaultNightConsultationCharge", "30")
        addProperty("systemConsultationChargeSpecialist", "50")
        addProperty("visitRMGDoctorPrice", "25")
        addProperty("defaultDeliveryCharge", 5.0)
        addProperty("androidVersionRC", "3.13.0")
        addProperty("mobileForceUpdateRC", false)
    }

    /** The app's features the server has switched on or off, by name. */
    val featureFlags: JsonObject = JsonObject().apply {
        addProperty("vaccinationDetail", true)
    }

    fun start(): StandInServer {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Adds an account, as signing up would, and signs it in; returns its token. */
    fun addUser(name: String, email: String): String {
        val id = UUID.randomUUID().toString().replace("-", "").take(24)
        users[id] = JsonObject().apply {
            addProperty("_id", id)
            addProperty("name", name)
            addProperty("email", email)
        }
        return signIn(id)
    }

    fun signIn(userId: String): String = UUID.randomUUID().toString().also { tokens[it] = userId }

    fun user(id: String): JsonObject? = users[id]

    fun userIdOf(token: String): String? = tokens[token]

    fun device(regId: String): JsonObject? = devices[regId]

    /**
     * Opens a session for the user, as a doctor's call would: it rings with the token of the
     * call's room, from the doctor [doctorName] of the clinic [clinicName] when given; it is also
     * kept among the user's sessions.
     */
    fun openSession(
        userId: String, alias: String, callAnytime: Boolean, doctorName: String? = null, clinicName: String? = null
    ): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("twilioToken", UUID.randomUUID().toString())
            addProperty("status", "calling")
            addProperty("alias", alias)
            addProperty("isCallAnytime", callAnytime)
            add("organization", JsonNull.INSTANCE)
            if (doctorName != null) add("provider", JsonObject().apply {
                addProperty("_id", newId())
                addProperty("name", doctorName)
                if (clinicName != null) add("organization", JsonObject().apply {
                    addProperty("_id", newId())
                    addProperty("name", clinicName)
                })
            })
        }.also {
            sessions[userId] = it
            storeSession(userId, it)
            callTimes[it["_id"].asString] = System.currentTimeMillis()
        }

    /**
     * Files [session] among the user's sessions, as the server holds a consultation once it has
     * happened (status, provider, documentation, organization...); gives it an `_id` if it has none.
     */
    fun storeSession(userId: String, session: JsonObject): JsonObject {
        if (!session.has("_id")) session.addProperty("_id", newId())
        userSessions.getOrPut(userId) { ConcurrentHashMap() }[session["_id"].asString] = session
        return session
    }

    /** One of the user's sessions as the server holds it now. */
    fun session(userId: String, sessionId: String): JsonObject? = userSessions[userId]?.get(sessionId)?.let { now(it) }

    /**
     * Adds a promo code worth [discount] off a session's total; [usedMessage] is the notice the
     * patient confirms before it is applied (none: it applies at once).
     */
    fun addPromoCode(code: String, discount: Double, usedMessage: String? = null): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("code", code)
            addProperty("discount", discount)
            addProperty("usedMessage", usedMessage)
        }.also { promoCodes[code.uppercase()] = it }

    /**
     * A doctor takes the user's call request [sessionId], as the server's search would: the
     * session rings with the token of the call's room, from the doctor [doctorName] of the clinic
     * [clinicName].
     */
    fun doctorTakesCall(userId: String, sessionId: String, doctorName: String, clinicName: String): JsonObject =
        userSessions.getValue(userId).getValue(sessionId).apply {
            addProperty("status", "calling")
            addProperty("twilioToken", UUID.randomUUID().toString())
            add("provider", JsonObject().apply {
                addProperty("_id", newId())
                addProperty("name", doctorName)
                add("organization", JsonObject().apply {
                    addProperty("_id", newId())
                    addProperty("name", clinicName)
                })
            })
            sessions[userId] = this
            callTimes[sessionId] = System.currentTimeMillis()
        }

    /** The user's clinical records, newest first. */
    fun clinicalRecords(userId: String): List<JsonObject> = clinicalRecords[userId]?.reversed() ?: emptyList()

    /** What the app has written to the server's log for the user, oldest first. */
    fun logs(userId: String): List<JsonObject> = logs[userId]?.toList() ?: emptyList()

    /** The custom environment name each request came under, oldest first; "" for a named one. */
    fun environmentsReached(): List<String> = synchronized(environments) { environments.toList() }

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            200 to route(exchange)
        } catch (e: ApiException) {
            e.code to JsonObject().apply {
                addProperty("status", "error")
                addProperty("message", e.message)
            }
        } catch (e: Exception) {
            500 to JsonObject().apply {
                addProperty("status", "error")
                addProperty("message", e.toString())
            }
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): JsonElement {
        // A custom environment's name comes before /api/ and is served the same way.
        environments.add(exchange.requestURI.path.substringBefore("/api/").trim('/'))
        val path = exchange.requestURI.path.substringAfter("/api/", "")
        val parts = path.trim('/').split("/")
        val method = exchange.requestMethod
        val body = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
            .takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        return when {
            method == "GET" && path == "config" -> data(config)
            method == "GET" && path == "feature-flags" -> data(featureFlags)
            method == "GET" && path == "app-version" -> data(JsonObject().apply {
                add("androidVersionRC", config["androidVersionRC"])
                add("mobileForceUpdateRC", config["mobileForceUpdateRC"])
            })
            method == "GET" && path == "users/me" -> data(users[caller(exchange)])
            // The profile fields sent replace the stored ones; the answer is the user as now held.
            method == "PUT" && path == "users/me" -> {
                val user = users.getValue(caller(exchange))
                body?.entrySet()?.filter { !it.value.isJsonNull && it.key in PROFILE_FIELDS }
                    ?.forEach { (key, value) -> user.add(key, value.deepCopy()) }
                data(user)
            }
            method == "GET" && path == "clinical-records" -> data(JsonArray().apply {
                clinicalRecords(caller(exchange)).forEach { add(it) }
            })
            method == "POST" && path == "clinical-records" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A record is required")
                if (request["patient"]?.asJsonObject?.get("_id")?.asString != userId) {
                    throw ApiException(403, "You can add records only for yourself")
                }
                val record = JsonObject().apply {
                    addProperty("_id", newId())
                    addProperty("createdAt", dateFormat().format(Date()))
                    listOf("drugAllergies", "familyMedicalHistory", "currentMedicalCondition", "others", "smoker")
                        .forEach { key -> request[key]?.takeIf { !it.isJsonNull }?.let { add(key, it.deepCopy()) } }
                }
                clinicalRecords.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(record)
                success()
            }
            // A request for a call: the server searches a doctor for it ("grabbing").
            method == "POST" && path == "sessions/call-any-doctor" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A request is required")
                if (request["client"]?.asString != userId) throw ApiException(403, "You can call only for yourself")
                if (request["purpose"]?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) {
                    throw ApiException(400, "purpose is required")
                }
                val session = request.deepCopy().apply {
                    // The clinic the call goes to, as sessions name their organization.
                    add("organization", request["organization"]?.takeIf { !it.isJsonNull }
                        ?.let { id -> JsonObject().apply { add("_id", id) } } ?: JsonNull.INSTANCE)
                    addProperty("_id", newId())
                    addProperty("status", "grabbing")
                    addProperty("alias", "TC-" + (userSessions[userId]?.size ?: 0).plus(1))
                    addProperty("createdAt", dateFormat().format(Date()))
                }
                storeSession(userId, session)
                data(JsonObject().apply {
                    add("_id", session["_id"])
                    add("alias", session["alias"])
                })
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "status" -> {
                val session = searching(exchange, parts[1])
                val status = body?.get("status")?.takeIf { !it.isJsonNull }?.asString
                if (status !in listOf("canceled", "declined")) throw ApiException(400, "status must be canceled or declined")
                session.addProperty("status", status)
                body?.get("patientCancelRemarks")?.takeIf { !it.isJsonNull }?.let { session.add("patientCancelRemarks", it.deepCopy()) }
                success()
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "lapse" ->
                data(searching(exchange, parts[1]).apply { addProperty("status", "lapsed") })
            // An appointment in place of a call no doctor took: the old request is cancelled.
            method == "POST" && path == "sessions/auto-schedule" -> {
                val userId = caller(exchange)
                val old = ownSession(exchange, body?.get("oldSessionId")?.asString ?: "")
                if (old["status"].asString !in listOf("grabbing", "lapsed")) throw ApiException(400, "This call request has ended")
                old.addProperty("status", "canceled")
                val start = System.currentTimeMillis() + 15 * 60_000L
                val appointment = JsonObject().apply {
                    addProperty("status", "pending_consultation")
                    addProperty("alias", old["alias"].asString + "-A")
                    addProperty("timeStart", dateFormat().format(Date(start)))
                    addProperty("timeEnd", dateFormat().format(Date(start + 15 * 60_000L)))
                    add("organization", old["organization"] ?: JsonNull.INSTANCE)
                    add("previousSession", old["_id"])
                }
                data(storeSession(userId, appointment))
            }
            method == "PUT" && parts.size == 3 && parts[0] == "users" && parts[2] == "language" -> {
                val userId = caller(exchange)
                if (parts[1] != userId) throw ApiException(403, "Not your account")
                val language = body?.get("userLanguage")?.takeIf { !it.isJsonNull }?.asString
                if (language.isNullOrBlank()) throw ApiException(400, "userLanguage is required")
                users.getValue(userId).addProperty("userLanguage", language)
                success()
            }
            // The call that rings for the user now, if any.
            method == "GET" && path == "sessions/current" ->
                data(sessions[caller(exchange)]?.let { now(it) }?.takeIf { it["status"].asString == "calling" })
            method == "GET" && parts.size == 2 && parts[0] == "sessions" -> data(ownSession(exchange, parts[1]))
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "post-consultation" -> {
                val session = ownSession(exchange, parts[1])
                body?.get("address")?.takeIf { it.isJsonObject }?.let { session.add("address", it.deepCopy()) }
                body?.get("promo")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }?.let {
                    if (promoCode(it) == null) throw ApiException(400, "Invalid promo code")
                    session.addProperty("promoCode", it)
                }
                body?.get("showDiagnosis")?.takeIf { !it.isJsonNull }?.let { session.add("showDiagnosis", it) }
                session.addProperty("detailsSubmitted", true)
                success()
            }
            method == "GET" && parts.size == 2 && parts[0] == "promo-codes" -> {
                caller(exchange)
                val promo = promoCode(parts[1]) ?: throw ApiException(404, "Invalid promo code")
                data(JsonObject().apply {
                    add("_id", promo["_id"])
                    add("code", promo["code"])
                    add("usedMessage", promo["usedMessage"])
                })
            }
            method == "POST" && path == "promo-codes/apply" -> {
                val session = ownSession(exchange, body?.get("orderId")?.asString ?: "")
                val code = body?.get("promoCode")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val promo = promoCode(code) ?: throw ApiException(404, "Invalid promo code")
                if (session.has("promoCode") && !session["promoCode"].isJsonNull) {
                    throw ApiException(400, "A promo code has already been applied")
                }
                val total = session["totalAmount"]?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
                val discount = minOf(promo["discount"].asDouble, total)
                session.addProperty("promoCode", promo["code"].asString)
                session.addProperty("discount", discount)
                data(JsonObject().apply {
                    add("id", session["_id"])
                    addProperty("totalAmount", total - discount)
                    addProperty("discount", discount)
                    add("currency", session["currency"] ?: JsonNull.INSTANCE)
                })
            }
            method == "POST" && path == "ratings" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A rating is required")
                val session = ownSession(exchange, request["session"]?.asString ?: "")
                if (request["rater"]?.asString != userId) throw ApiException(403, "You can rate only as yourself")
                val rating = request["rating"]?.asInt ?: -1
                if (rating !in 0..5) throw ApiException(400, "rating must be between 0 and 5")
                session.addProperty("rated", true)
                session.add("rating", JsonObject().apply {
                    add("ratingType", request["ratingType"])
                    add("ratee", request["ratee"])
                    addProperty("rating", rating)
                    add("comments", request["comments"])
                })
                success()
            }
            method == "POST" && path == "logs" -> {
                val userId = caller(exchange)
                val entry = body?.takeIf { it["logData"]?.isJsonObject == true }
                    ?: throw ApiException(400, "logData is required")
                logs.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(entry.deepCopy())
                success()
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "accept" ->
                data(ownSession(exchange, parts[1]).takeIf { it["status"].asString == "calling" }?.apply {
                    addProperty("status", "in_call")
                    addProperty("timeStart", dateFormat().format(Date()))
                } ?: throw ApiException(400, "This call has ended"))
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "cancel" -> {
                ownSession(exchange, parts[1]).apply {
                    addProperty("status", "cancelled")
                    addProperty("cancelledBy", "patient")
                    remove("twilioToken")
                }
                success()
            }
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "answered" -> {
                ownSession(exchange, parts[1]).addProperty("answered", true)
                success()
            }
            method == "POST" && path == "devices" -> {
                val regId = body?.get("regId")?.asString
                if (regId.isNullOrBlank()) throw ApiException(400, "regId is required")
                devices[regId] = body.deepCopy().apply {
                    tokenOf(exchange)?.let { tokens[it] }?.let { addProperty("userId", it) }
                }
                success()
            }
            method == "POST" && path == "auth/logout" -> {
                caller(exchange)
                tokens.remove(tokenOf(exchange))
                success()
            }
            else -> throw ApiException(404, "No endpoint $method /$path")
        }
    }

    /** The caller's session [sessionId]; 404 when the caller has no such session. */
    private fun ownSession(exchange: HttpExchange, sessionId: String): JsonObject =
        userSessions[caller(exchange)]?.get(sessionId)?.let { now(it) } ?: throw ApiException(404, "No session $sessionId")

    /** The caller's call request [sessionId] while the server still searches a doctor; 400 once it has ended. */
    private fun searching(exchange: HttpExchange, sessionId: String): JsonObject =
        ownSession(exchange, sessionId).takeIf { it["status"].asString == "grabbing" }
            ?: throw ApiException(400, "This call request has ended")

    /** The session as it stands now: a call that rang past the ring timeout is missed and its room closed. */
    private fun now(session: JsonObject): JsonObject {
        val calledAt = callTimes[session["_id"].asString] ?: return session
        if (session["status"].asString == "calling" && System.currentTimeMillis() - calledAt > ringTimeoutMillis) {
            session.addProperty("status", "missed")
            session.remove("twilioToken")
        }
        return session
    }

    /** The app's date form (ApiRepository's Gson), in UTC. */
    private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private fun promoCode(code: String): JsonObject? = promoCodes[code.trim().uppercase()]

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)

    private fun tokenOf(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")

    /** The signed-in user of the request; 401 without a known token. */
    private fun caller(exchange: HttpExchange): String =
        tokenOf(exchange)?.let { tokens[it] } ?: throw ApiException(401, "Unauthorized")

    private fun data(value: JsonElement?) = JsonObject().apply {
        addProperty("status", "success")
        add("data", value ?: JsonNull.INSTANCE)
    }

    private fun success() = JsonObject().apply { addProperty("status", "success") }

    companion object {
        const val DEFAULT_PORT = 8765

        /** The profile fields a patient may change. */
        private val PROFILE_FIELDS = setOf(
            "name", "gender", "dob", "idType", "nationality", "isPR", "idNum", "contact", "email", "address"
        )
    }
}
