// Server replacement (stubs/server): the HTTP API the app calls, served on 127.0.0.1 by MockWebServer.
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.util.logging.Level
import java.util.logging.Logger

object StubServer {
    private var server: MockWebServer? = null
    private val log: Logger = Logger.getLogger(MockWebServer::class.java.name)

    /** The folder holding seed.json and uploads/ (property stubserver.dir, else stubs/server above the working directory). */
    private val dir: File by lazy {
        System.getProperty("stubserver.dir")?.let(::File)
                ?: generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
                        .map { File(it, "stubs/server") }.firstOrNull { File(it, "seed.json").isFile }
                ?: error("stubs/server/seed.json not found")
    }

    val store: Store by lazy { Store(JsonParser().parse(File(dir, "seed.json").readText()).asJsonObject, dir) }

    /** Starts the server once per JVM and returns its base URL. */
    @Synchronized
    fun start(): String {
        server?.let { return store.baseUrl }
        log.level = Level.WARNING
        val s = MockWebServer()
        s.setDispatcher(Api(store))
        s.start(InetAddress.getByName("127.0.0.1"), 0)
        store.baseUrl = "http://127.0.0.1:${s.port}/"
        server = s
        return store.baseUrl
    }
}

class Req(private val r: RecordedRequest, val params: List<String>, private val store: Store) {
    val body: ByteArray = r.body.clone().readByteArray()
    fun q(name: String): String? = r.requestUrl?.queryParameter(name)
    fun qi(name: String): Int? = q(name)?.toIntOrNull()
    fun p(i: Int): String = params[i]
    fun pi(i: Int): Int = params[i].toIntOrNull() ?: reject(404, "Not found")
    fun header(name: String): String? = r.getHeader(name)
    val json: JsonElement by lazy { try { JsonParser().parse(String(body)) } catch (e: Exception) { reject(400, "Invalid JSON") } }
    val obj: JsonObject get() = json.takeIf { it.isJsonObject }?.asJsonObject ?: reject(400, "A JSON object is expected")
    val ints: List<Int> get() = json.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt } ?: reject(400, "A JSON array is expected")
    val form: Map<String, String> by lazy {
        String(body).split('&').filter { '=' in it }.associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }

    /** The caller's token from "Authorization: bearer <token>" (any spacing) or the access_token query. */
    val token: String? get() = header("Authorization")?.trim()?.split(Regex("\\s+"))?.takeIf { it.size == 2 && it[0].equals("bearer", true) }?.get(1)
            ?: q("access_token")
    val user: JsonObject? get() = store.userByToken(token)
    val me: JsonObject get() = user ?: reject(401, "Authorization has been denied for this request.")
    val uid: Int? get() = user?.int("id")

    /** The first file part of a multipart body: its file name and bytes. */
    fun file(): Pair<String, ByteArray> {
        val boundary = header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: reject(400, "A multipart body is expected")
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary").drop(1)) {
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            return name to content.toByteArray(Charsets.ISO_8859_1)
        }
        reject(400, "No file in the request")
    }
}

private class Route(val method: String, val parts: List<String>, val handle: (Req) -> Any?)

class Api(private val store: Store) : Dispatcher() {
    private val routes = mutableListOf<Route>()

    private fun on(spec: String, handle: (Req) -> Any?) {
        routes += Route(spec.substringBefore(' '), spec.substringAfter(' ').split('/'), handle)
    }

    init {
        // app and config
        on("GET Application/AppConfigV2/*") { store.appConfig(it.pi(0)) }
        on("GET Config/Menu") { store.menuConfig }
        on("GET AppDetails/AppV2/*") { store.appDetails(it.pi(0)) }
        on("PUT Client/DeviceToken") { store.deviceTokens.put(it.obj.str("deviceId") ?: it.obj.str("registrationId") ?: reject(400, "No token"), it.uid) } // the app logs out by device id
        on("POST Client/Logout") { store.deviceTokens.remove(it.obj.str("registrationId")) }
        on("PUT PushTracker/Location") { store.locations.add(it.obj.with("userId" to it.uid)) }
        // account
        on("POST Token") { store.signIn(it.form["username"], it.form["password"], it.form["grant_type"], it.form["appId"]?.toIntOrNull()) }
        on("POST account/register/*") { store.signUp(it.form["email"], it.form["Password"], it.form["AppId"]?.toIntOrNull()) }
        on("POST account/App/RefreshToken") { store.refresh(it.obj.str("refreshToken")) }
        on("GET Account/ExternalLoginV2") { store.externalLogin(it.q("accessToken"), it.q("provider")) }
        on("POST account/App/ForgotPassword") { store.forgotPassword(it.obj) }
        on("GET Config/Login") { store.loginTypes() }
        on("GET Client/AppProfile") { store.profile(it.me) }
        on("PUT Client/AppProfile") { store.saveAccount(it.me, it.obj) }
        on("PUT Client/ContactInfo") { store.saveContactInfo(it.me, it.obj) }
        on("PUT Client/ChangePassword") { store.changePassword(it.me, it.obj) }
        on("GET Client/Profile/*") { store.userProfile(it.me, it.pi(0)) }
        on("GET Settings/Device/*") { store.settings(it.p(0)) }
        on("PUT Settings/Device/*") { store.saveSettings(it.p(0), it.obj, it.user) }
        // feed
        on("GET v2/Feed/App/Pagination") { store.feedPage(it.uid, it.qi("feedId")) }
        on("GET v2/Feed/Profile") { store.profileFeedPage(it.me, it.qi("feedId"), it.qi("anotherProfileClientId")) }
        on("POST v2/Feed/App") { store.postFeed(it.me, it.obj) }
        on("PUT v2/Feed/Client") { store.editFeed(it.me, it.obj) }
        on("DELETE v2/Feed/Client/*") { store.deleteFeed(it.me, it.pi(0)) }
        on("GET Feed/*/Likes") { store.feedLikes(it.pi(0)) }
        on("GET feed/*") { html(store.feedLinkPage(it.pi(0))) }
        on("POST Feed/App/Like") { store.toggleLike(it.me, it.obj.int("feedId") ?: 0) }
        on("POST Feed/App/AddReport") { store.report(it.me, it.obj) }
        on("GET Feed/*/CommentsPaginated") { store.commentPage(false, it.pi(0), it.qi("commentId"), it.qi("count")) }
        on("POST Feed/App/AddComment") { store.addComment(false, it.me, it.obj) }
        on("PUT Comment") { store.editComment(false, it.me, it.obj) }
        on("DELETE Feed/App/DeleteComment/*") { store.deleteComment(false, it.me, it.pi(0)) }
        // gallery
        on("GET v2/Album") { store.albumsPage(it.qi("id"), it.qi("count")) }
        on("GET AlbumFiles/All") { store.albumFilesPage(it.uid, null, it.qi("id"), it.qi("count")) }
        on("GET v2/AlbumFiles") { store.albumFilesPage(it.uid, it.qi("albumId"), it.qi("id"), it.qi("count")) }
        on("POST AlbumFiles/Like") { store.toggleAlbumLike(it.me, it.obj) }
        on("POST AlbumFiles/IncrementAmountOfShares/*") { store.share(it.pi(0)) }
        on("GET AlbumFile/Comments/*") { store.commentPage(true, it.pi(0), it.qi("id"), it.qi("count")) }
        on("POST AlbumFileComment") { store.addComment(true, it.me, it.obj) }
        on("PUT AlbumFileComment") { store.editComment(true, it.me, it.obj) }
        on("DELETE AlbumFileComment/*") { store.deleteComment(true, it.me, it.pi(0)) }
        // shop
        on("GET CategoryProduct/app/*") { store.shopCategories(it.p(0)) }
        on("GET CategoryProduct/app") { store.shopCategories("") }
        on("GET v2/Product/App/ByCategory") { store.productsPage(it.uid, it.qi("categoryId"), it.qi("id")) }
        on("GET v2/Product/App/*") { store.productInfo(it.uid, it.pi(0)) }
        on("POST Wish") { store.addWish(it.me, it.obj.int("productId") ?: 0) }
        on("DELETE Wish/*") { store.deleteWish(it.me, it.pi(0)) }
        on("GET Wish") { store.wishProducts(it.me) }
        on("GET Wish/Paginated") { store.wishPage(it.me, it.qi("wishId")) }
        on("POST Coupon/shop") { store.applyCoupon(it.q("couponCode"), it.ints, false) }
        on("POST v2/Purchase/Create") { store.purchase(it.user, it.obj) }
        on("GET Purchase/MyPurchases") { store.purchasesPage(it.me, it.qi("purchaseId")) }
        on("GET Purchase/*") { store.purchaseInfo(it.me, it.pi(0)) }
        on("DELETE Purchase") { store.deletePurchase(it.me, it.qi("purchaseId") ?: 0) }
        on("GET Feedback/App/*") { store.feedbackQuestions(it.pi(0)) }
        on("POST Answer/Create") { store.answer(it.me, it.obj) }
        // booking
        on("GET v2/categories") { store.bookingCategories() }
        on("GET v2/appointments") { store.bookingServices(it.qi("categoryId") ?: 0) }
        on("GET v2/appointments/*") { store.appointment(it.pi(0)) }
        on("POST v2/calendar/*") { store.calendar(it.pi(0), it.obj) }
        on("POST v2/calendar/*/suggested") { store.suggestedCalendar(it.pi(0), it.obj) }
        on("POST v2/calendar/*/dates") { store.recommendedDates(it.pi(0), it.obj) }
        on("POST v2/bookings/CreateBookingsWithInfo") { store.confirmBooking(it.me, it.obj) }
        on("POST Coupon/booking") { store.applyCoupon(it.q("couponCode"), it.ints, true) }
        on("GET v2/bookings/Profile") { store.appointmentsPage(it.me, it.qi("bookingInfoId")) }
        on("GET v2/bookings/*") { store.appointmentInfo(it.me, it.pi(0)) }
        on("DELETE v2/bookings/*") { store.cancelAppointment(it.me, it.p(0)) }
        // events
        on("GET AppEvent") { store.eventsPage(it.uid, it.qi("appEventId")) }
        on("GET AppEvent/ByDate") { store.eventsByDate(it.me.int("id"), it.q("dateStamp")?.toLongOrNull() ?: reject(400, "dateStamp is required")) }
        on("GET AppEvent/ByMonthDay") { store.eventsCalendar(it.me.int("id"), it.q("dateStamp")?.toLongOrNull() ?: reject(400, "dateStamp is required")) }
        on("GET AppEvent/*") { store.eventDetails(it.uid, it.pi(0)) }
        on("GET AppEvent/*/Subscribe") { store.subscribe(it.me, it.pi(0), true) }
        on("GET AppEvent/*/Unsubscribe") { store.subscribe(it.me, it.pi(0), false) }
        // add-on pages
        on("GET AppPage/Config") { store.appPage(it.qi("pageId") ?: 0) }
        on("GET AppPage/Sections") { store.sections(it.qi("tabId") ?: 0, it.qi("lastSectionId")) }
        on("POST AppPage/Email") { store.sharePage(it.obj) }
        // chat
        on("GET Chat/App/Support") { store.supportConversationView(it.me) }
        on("GET Chat/App") { store.conversationsOf(it.me) }
        on("GET v2/Chat/App/Search") { store.searchUsers(it.me, it.q("search"), it.qi("clientId"), it.qi("count") ?: 20) }
        on("GET v2/Chat/App") { store.searchConversations(it.me, it.q("search"), it.q("conversationId"), it.qi("count") ?: 20) }
        on("GET v2/Chat/App/*") { store.messagesPage(it.me, it.p(0), it.qi("messageId")) }
        on("POST Chat/App") { store.sendMessage(it.me, it.obj) }
        on("PUT Chat/App") { store.editMessage(it.me, it.obj) }
        on("DELETE Chat/App") { store.deleteMessage(it.me, it.qi("messageId") ?: 0) }
        on("PUT Chat/IsTyping") { store.typing(it.me, it.obj) }
        on("PUT Chat/Seen") { store.seen(it.me, it.obj) }
        on("POST signalr/negotiate") { store.hub.negotiate(it.me.int("id")!!) }
        on("GET signalr") { store.hub.connect(it.uid, it.q("id")) }
        // files
        on("POST Upload") { upload(it, "images") }
        on("POST Upload/Video") { upload(it, "videos") }
        on("POST Upload/Sound") { upload(it, "sounds") }
        on("POST Upload/File") { upload(it, "files") }
        on("GET uploads/*/*") { serveFile(it.p(0), it.p(1)) }
        on("GET payment/*/*") { html("<html><body><h3>Card payment is not available.</h3><p>The order stays unpaid.</p></body></html>") }
    }

    private fun upload(r: Req, kind: String): List<JsonObject> {
        r.me
        val (name, bytes) = r.file()
        return listOf(store.upload(kind, name, bytes))
    }

    private fun serveFile(kind: String, name: String): MockResponse {
        val bytes = store.file(kind, name) ?: reject(404, "File not found")
        val type = when (name.substringAfterLast('.').lowercase()) {
            "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "mp4" -> "video/mp4"; "pdf" -> "application/pdf"
            "mp3" -> "audio/mpeg"; "m4a", "aac" -> "audio/mp4"; else -> "application/octet-stream"
        }
        return MockResponse().setHeader("Content-Type", type).setBody(okio.Buffer().write(bytes))
    }

    private fun html(text: String) = MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(text)

    private fun json(code: Int, body: Any?) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(if (body == null || body == Unit) "" else gson.toJson(body.toJson()).replace("{base}", store.baseUrl))

    override fun dispatch(request: RecordedRequest): MockResponse {
        val segments = request.requestUrl?.pathSegments() ?: return json(400, jo("message" to "Bad request"))
        for (route in routes) {
            if (route.method != request.method || route.parts.size != segments.size) continue
            val params = mutableListOf<String>()
            if (!route.parts.indices.all { i -> if (route.parts[i] == "*") params.add(segments[i]) else route.parts[i].equals(segments[i], true) }) continue
            return try {
                val result = synchronized(store) { route.handle(Req(request, params, store)) }
                result as? MockResponse ?: json(200, result)
            } catch (e: HttpError) {
                json(e.code, jo("message" to e.message))
            } catch (e: Exception) {
                e.printStackTrace()
                json(500, jo("message" to e.toString()))
            }
        }
        return json(404, jo("message" to "No such endpoint: ${request.method} ${request.path}"))
    }
}
