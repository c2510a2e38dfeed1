/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs
 * and the app's config in memory and answers
 * the endpoints that ApiRepository calls from what it stores and what it is sent. Started by the
 * tests (and the start command); the environments in res/values/servers.xml point at it.
 */
package standin

import com.google.gson.Gson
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
    private val environments = Collections.synchronizedList(mutableListOf<String>())
    private var server: HttpServer? = null

    /**
     * Whether the card billing behind Braintree takes a charge: it answers unpaid (and the app's
     * payment or top-up fails) until a test sets this.
     */
    @Volatile
    var billingPays = false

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
            // A session's delivery address and promotion code, set before it is paid.
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "checkout" -> {
                val session = ownSession(exchange, parts[1])
                if (!awaitsPayment(session)) throw ApiException(400, "This consultation has no bill to pay")
                body?.get("deliveryAddress")?.takeIf { it.isJsonObject }?.let { session.add("deliveryAddress", it.deepCopy()) }
                body?.get("promoCode")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }?.let { code ->
                    val promo = promoCode(code) ?: throw ApiException(400, "Invalid promo code")
                    val total = costTotal(session)
                    val discount = minOf(promo["discount"].asDouble, total)
                    session.addProperty("promoCode", promo["code"].asString)
                    session.addProperty("originalPrice", total)
                    session.addProperty("price", total - discount)
                    session.getAsJsonObject("cost")?.addProperty("promoAmount", discount)
                }
                data(session)
            }
            // The patient confirms the medicine has arrived.
            method == "PUT" && parts.size == 3 && parts[0] == "sessions" && parts[2] == "complete" -> {
                val session = ownSession(exchange, parts[1])
                if (session["status"]?.asString != "pending-acknowledgement") {
                    throw ApiException(400, "This consultation cannot be completed now")
                }
                session.addProperty("status", "completed")
                success()
            }
            method == "GET" && parts.size == 4 && parts[0] == "sessions" && parts[2] == "documents" -> {
                val session = ownSession(exchange, parts[1])
                val documentation = session.getAsJsonObject("documentation")
                val document = when (parts[3]) {
                    "medical-certificate" -> documentation?.get("medicalCert")
                    "referral-letter" -> documentation?.get("referral")
                    "receipt" -> session["payment"]
                    else -> null
                }?.takeIf { !it.isJsonNull && !(it.isJsonArray && it.asJsonArray.size() == 0) }
                    ?: throw ApiException(404, "No ${parts[3]} for this consultation")
                data(document)
            }
            method == "GET" && path == "payments/client-token" -> {
                caller(exchange)
                JsonObject().apply {
                    addProperty("status", "success")
                    addProperty("clientToken", UUID.randomUUID().toString())
                }
            }
            // Pays sessions: from the wallet first in "wallet" mode, the rest with the card's nonce.
            method == "POST" && path == "payments/sessions" -> {
                val userId = caller(exchange)
                val request = body ?: throw ApiException(400, "A payment is required")
                if (request["user"]?.asString != userId) throw ApiException(403, "You can pay only as yourself")
                val paid = request.getAsJsonArray("sessions")?.map { ownSession(exchange, it.asString) }
                    ?.takeIf { it.isNotEmpty() } ?: throw ApiException(400, "No session to pay")
                if (paid.any { !awaitsPayment(it) }) throw ApiException(400, "This consultation has no bill to pay")
                val due = paid.sumOf { bill(it) }
                if (Math.abs(due - (request["value"]?.asDouble ?: -1.0)) > 0.005) {
                    throw ApiException(400, "The amount does not match the bill")
                }
                val credits = credits(userId)
                val fromWallet = if (request["mode"]?.asString == "wallet") minOf(credits["current"].asDouble, due) else 0.0
                val byCard = due - fromWallet
                if (byCard > 0) {
                    val nonce = request.getAsJsonObject("payment")?.get("paymentMethodNonce")
                        ?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() && it != "null" }
                        ?: throw ApiException(400, "A payment method is required")
                    if (!billingPays) {
                        paid.forEach { it.addProperty("status", "payment-failed") }
                        throw ApiException(402, "The card payment was not completed")
                    }
                }
                credits.addProperty("current", credits["current"].asDouble - fromWallet)
                credits.addProperty("isUsedBefore", true)
                paid.forEach { session ->
                    val prescribed = session.getAsJsonObject("documentation")?.getAsJsonArray("prescription")?.size() ?: 0
                    session.addProperty("status", if (prescribed > 0) "pending-acknowledgement" else "completed")
                    session.add("payment", JsonObject().apply {
                        addProperty("wallet", fromWallet)
                        addProperty("card", byCard)
                    })
                }
                success()
            }
            method == "POST" && path == "users/cards" -> {
                val userId = caller(exchange)
                val source = body?.get("source")?.takeIf { !it.isJsonNull }?.asString
                if (source.isNullOrBlank() || source == "null") throw ApiException(400, "source is required")
                // The stand-in's nonces end in the card's last four digits.
                val card = JsonObject().apply {
                    addProperty("id", newId())
                    addProperty("last4", source.takeLast(4))
                }
                users.getValue(userId).add("stripeCard", card.deepCopy().apply { addProperty("brand", "card") })
                data(card)
            }
            method == "POST" && path == "users/credits" -> {
                val userId = caller(exchange)
                val value = body?.get("value")?.asDouble ?: 0.0
                if (value <= 0) throw ApiException(400, "The amount must be more than 0")
                val nonce = body?.getAsJsonObject("payment")?.get("paymentMethodNonce")
                    ?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
                    ?: throw ApiException(400, "A payment method is required")
                if (!billingPays) throw ApiException(402, "The card payment was not completed")
                val credits = credits(userId)
                credits.addProperty("current", credits["current"].asDouble + value)
                data(JsonObject().apply { add("credits", credits) })
            }
            else -> throw ApiException(404, "No endpoint $method /$path")
        }
    }

    /** The caller's session [sessionId]; 404 when the caller has no such session. */
    private fun ownSession(exchange: HttpExchange, sessionId: String): JsonObject =
        userSessions[caller(exchange)]?.get(sessionId)?.let { now(it) } ?: throw ApiException(404, "No session $sessionId")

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

    private fun awaitsPayment(session: JsonObject) =
        session["status"]?.asString.let { it == "review-invoice" || it == "payment-failed" }

    /** The consultation, medicine and delivery of a session, before any promotion. */
    private fun costTotal(session: JsonObject): Double = session.getAsJsonObject("cost")?.let { cost ->
        maxOf(listOf("consultation", "totalPrescription", "delivery").sumOf { cost[it]?.asDouble ?: 0.0 }, 0.0)
    } ?: 0.0

    /** What a session costs: its price after a promotion, else its cost. */
    private fun bill(session: JsonObject): Double =
        session["price"]?.takeIf { !it.isJsonNull }?.asDouble ?: costTotal(session)

    /** The user's wallet, empty until credits are added. */
    private fun credits(userId: String): JsonObject = users.getValue(userId).let { user ->
        user.getAsJsonObject("credits") ?: JsonObject().apply {
            addProperty("onHold", 0.0)
            addProperty("current", 0.0)
            addProperty("withdrawn", 0.0)
            addProperty("pending", 0.0)
            addProperty("isUsedBefore", false)
        }.also { user.add("credits", it) }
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
    }
}
