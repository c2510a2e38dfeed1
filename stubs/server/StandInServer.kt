/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that keeps users, sign-in tokens, devices, sessions (each user's own), promo codes, ratings, logs,
 * home care providers, COVID-19 test clinics and orders, wallets and the app's config in memory and answers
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
    private val serviceProviders = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val serviceCallsMade = ConcurrentHashMap<String, MutableList<String>>()
    private val clinics = Collections.synchronizedList(mutableListOf<JsonObject>())
    private val orders = ConcurrentHashMap<String, JsonObject>()
    private val referralCodes = ConcurrentHashMap<String, Boolean>()
    private val cardNonces = ConcurrentHashMap<String, String>()
    private val cards = ConcurrentHashMap<String, JsonObject>()
    private val credits = ConcurrentHashMap<String, Double>()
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
        addProperty("houseCallCharge", 30)
        addProperty("nurseCallCharge", 25)
        addProperty("ambulanceCallCharge", 15)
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
     * Adds a provider of the home care service [type] (ambulance, house_call, nurse) that patients
     * phone; [url] is its document, if any.
     */
    fun addServiceProvider(type: String, name: String, phoneNumber: String, url: String = ""): JsonObject =
        JsonObject().apply {
            addProperty("_id", newId())
            addProperty("type", type)
            addProperty("name", name)
            addProperty("phoneNumber", phoneNumber)
            addProperty("url", url)
            addProperty("openingHours", "24 hours")
        }.also { serviceProviders.add(it) }

    /** The providers the user told the server they are calling, oldest first. */
    fun serviceCallsOf(userId: String): List<String> = serviceCallsMade[userId]?.toList() ?: emptyList()

    /**
     * Adds a clinic that tests for COVID-19; its tests, and the slots it offers, are added with
     * [addCovid19Test] and [addAppointmentSlot].
     */
    fun addCovid19Clinic(name: String, address: String = "1 Test Road"): JsonObject =
        JsonObject().apply {
            addProperty("id", clinics.size + 1)
            addProperty("name", name)
            addProperty("address", address)
            addProperty("currency", "SGD")
            addProperty("country", "SG")
            add("tests", com.google.gson.JsonArray())
            add("slots", com.google.gson.JsonArray())
        }.also { clinics.add(it) }

    /** A test of the order type [type] (nontravel, predeparture) the clinic offers at [price]. */
    fun addCovid19Test(clinic: JsonObject, type: String, code: String, name: String, price: Double) {
        clinic["tests"].asJsonArray.add(JsonObject().apply {
            addProperty("code", code)
            addProperty("name", name)
            addProperty("category", type)
            addProperty("price", price)
            addProperty("currency", clinic["currency"].asString)
        })
    }

    fun addAppointmentSlot(clinic: JsonObject, date: String, startTime: String, endTime: String, available: Boolean = true) {
        clinic["slots"].asJsonArray.add(JsonObject().apply {
            addProperty("slotId", newId())
            addProperty("date", date)
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            addProperty("availability", available)
        })
    }

    /** A referral code that pays for one test. */
    fun addReferralCode(code: String) {
        referralCodes[code.uppercase()] = false
    }

    /** The user's orders, oldest first. */
    fun ordersOf(userId: String): List<JsonObject> =
        orders.values.filter { it["accountId"].asString == userId }.sortedBy { it["createdAt"].asString }

    /**
     * A card as the payment gateway knows it by the nonce that Drop-in hands the app: only these
     * nonces can pay or be saved.
     */
    fun addCardNonce(nonce: String, last4: String) {
        cardNonces[nonce] = last4
    }

    fun setCredits(userId: String, amount: Double) {
        credits[userId] = amount
    }

    /** The card the user pays with, if any. */
    fun card(userId: String): JsonObject? = cards[userId]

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
                val orderId = body?.get("orderId")?.asString ?: ""
                val session = ownOrder(exchange, orderId) ?: ownSession(exchange, orderId)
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
                    addProperty("totalAmount", total)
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
            method == "GET" && path == "service-calls" -> {
                val type = query(exchange)["type"] ?: throw ApiException(400, "type is required")
                data(com.google.gson.JsonArray().apply {
                    synchronized(serviceProviders) { serviceProviders.filter { it["type"].asString == type }.forEach { add(it) } }
                })
            }
            method == "POST" && path == "service-calls/called" -> {
                val userId = caller(exchange)
                if (body?.get("user")?.asString != userId) throw ApiException(403, "You can call only for yourself")
                val providerId = body["callService"]?.asString
                if (synchronized(serviceProviders) { serviceProviders.none { it["_id"].asString == providerId } }) {
                    throw ApiException(404, "No provider $providerId")
                }
                serviceCallsMade.getOrPut(userId) { Collections.synchronizedList(mutableListOf()) }.add(providerId!!)
                success()
            }
            method == "GET" && path == "payments/client-token" -> {
                caller(exchange)
                JsonObject().apply { addProperty("clientToken", "client-" + UUID.randomUUID()) }
            }
            method == "GET" && path == "covid19/clinics" -> {
                caller(exchange)
                val type = query(exchange)["type"] ?: ""
                val list = synchronized(clinics) { clinics.filter { clinic -> clinic["tests"].asJsonArray.any { it.asJsonObject["category"].asString == type } } }
                JsonObject().apply {
                    add("data", com.google.gson.JsonArray().apply { list.forEach { add(publicClinic(it)) } })
                    addProperty("total", list.size)
                    addProperty("page", 1)
                    addProperty("size", list.size)
                }
            }
            method == "GET" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "clinics" && parts[3] == "slots" -> {
                caller(exchange)
                val clinic = clinic(parts[2])
                data(JsonObject().apply {
                    addProperty("timeZone", "Asia/Singapore")
                    add("availableSlot", clinic["slots"].deepCopy())
                })
            }
            method == "GET" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "clinics" && parts[3] == "tests" -> {
                caller(exchange)
                val type = query(exchange)["type"] ?: ""
                data(com.google.gson.JsonArray().apply {
                    clinic(parts[2])["tests"].asJsonArray.filter { it.asJsonObject["category"].asString == type }.forEach { add(it) }
                })
            }
            method == "POST" && path == "covid19/orders" -> {
                val userId = caller(exchange)
                val item = body?.get("items")?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject
                    ?: throw ApiException(400, "An order needs an item")
                val clinic = clinic(item["clinic"]?.asString ?: "")
                val test = clinic["tests"].asJsonArray.map { it.asJsonObject }
                    .find { it["code"].asString == item["testType"]?.asString } ?: throw ApiException(400, "The clinic has no such test")
                val slotId = item["appointmentTimeSlot"]?.asString
                val slot = clinic["slots"].asJsonArray.map { it.asJsonObject }.find { it["slotId"].asString == slotId }
                if (slot == null || !slot["availability"].asBoolean) throw ApiException(400, "The appointment slot is not available")
                listOf("name", "email", "phoneNumber").forEach {
                    if (item[it]?.takeIf { v -> !v.isJsonNull }?.asString.isNullOrBlank()) throw ApiException(400, "$it is required")
                }
                if (test["category"].asString == "predeparture" && item["flightNumber"]?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) {
                    throw ApiException(400, "flightNumber is required")
                }
                slot.addProperty("availability", false)
                data(newOrder(userId, test["price"].asDouble, test["currency"].asString, "pending", item))
            }
            method == "POST" && path == "covid19/orders/referral" -> {
                val userId = caller(exchange)
                val code = body?.get("referralCode")?.asString?.uppercase() ?: ""
                when (referralCodes[code]) {
                    null -> throw ApiException(400, "Invalid referral code")
                    true -> throw ApiException(400, "This referral code has been used")
                    else -> {}
                }
                val customer = body?.get("customer")?.takeIf { it.isJsonObject }?.asJsonObject ?: throw ApiException(400, "customer is required")
                referralCodes[code] = true
                data(newOrder(userId, 0.0, "SGD", "paid", customer).apply { addProperty("referralCode", code) })
            }
            method == "POST" && parts.size == 4 && parts[0] == "covid19" && parts[1] == "orders" && parts[3] == "pay" -> {
                val order = ownOrder(exchange, parts[2]) ?: throw ApiException(404, "No order ${parts[2]}")
                if (order["status"].asString == "paid") throw ApiException(400, "The order is paid already")
                val ignorePromo = body?.get("ignorePromoCode")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
                val discount = if (ignorePromo) 0.0 else order["discount"]?.asDouble ?: 0.0
                val due = order["totalAmount"].asDouble - discount
                val nonce = body?.get("nonce")?.takeIf { !it.isJsonNull }?.asString
                if (due > 0) {
                    if (nonce.isNullOrBlank()) throw ApiException(400, "A payment method is required")
                    if (cardNonces[nonce] == null) throw ApiException(400, "Unknown payment method")
                }
                if (ignorePromo) order.remove("promoCode")
                order.addProperty("status", "paid")
                order.addProperty("paidAmount", maxOf(due, 0.0))
                success()
            }
            method == "GET" && path == "wallet/credits" -> {
                val userId = caller(exchange)
                data(JsonObject().apply {
                    add("credits", JsonObject().apply {
                        addProperty("onHold", 0.0)
                        addProperty("current", credits[userId] ?: 0.0)
                        addProperty("withdrawn", 0.0)
                        addProperty("pending", 0.0)
                    })
                })
            }
            method == "GET" && path == "wallet/card" -> data(cards[caller(exchange)])
            method == "POST" && path == "wallet/card" -> {
                val userId = caller(exchange)
                val nonce = body?.get("source")?.takeIf { !it.isJsonNull }?.asString
                val last4 = nonce?.let { cardNonces[it] } ?: throw ApiException(400, "Unknown payment method")
                data(JsonObject().apply {
                    addProperty("id", newId())
                    addProperty("last4", last4)
                }.also { cards[userId] = it })
            }
            else -> throw ApiException(404, "No endpoint $method /$path")
        }
    }

    /** The caller's order [orderId], if there is one. */
    private fun ownOrder(exchange: HttpExchange, orderId: String): JsonObject? =
        orders[orderId]?.takeIf { it["accountId"].asString == caller(exchange) }

    private fun newOrder(userId: String, total: Double, currency: String, status: String, item: JsonObject): JsonObject =
        JsonObject().apply {
            addProperty("id", newId())
            addProperty("_id", this["id"].asString)
            addProperty("accountId", userId)
            addProperty("type", "COVID19_TEST")
            addProperty("status", status)
            addProperty("amount", total)
            addProperty("totalAmount", total)
            addProperty("currency", currency)
            addProperty("createdAt", dateFormat().format(Date()) + orders.size.toString().padStart(6, '0'))
            add("items", com.google.gson.JsonArray())
            add("details", item.deepCopy())
        }.also { orders[it["id"].asString] = it }

    private fun clinic(id: String): JsonObject =
        synchronized(clinics) { clinics.find { it["id"].asString == id } } ?: throw ApiException(404, "No clinic $id")

    /** The clinic as the app gets it: without the tests and slots, which have their own endpoints. */
    private fun publicClinic(clinic: JsonObject): JsonObject =
        clinic.deepCopy().apply { remove("tests"); remove("slots") }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.query?.split("&")?.associate { it.substringBefore("=") to it.substringAfter("=", "") } ?: emptyMap()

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
