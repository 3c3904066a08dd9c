// Server replacement (stubs/server): the in-memory store seeded from seed.json, and what each call does to it.
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.UUID
import javax.imageio.ImageIO

class Store(seed: JsonObject, val dir: File) {
    var baseUrl = "http://127.0.0.1/"
    val hub = ChatHub()
    val appId = seed.int("appId")!!
    val appConfig: JsonObject = seed.obj("appConfig")!!
    val menuConfig: JsonObject = seed.obj("menuConfig")!!
    val appDetails: JsonObject = seed.obj("appDetails")!!
    val currencies = seed.objs("currencies")
    val admin: JsonObject = seed.obj("admin")!!
    private val loginTypes = seed.objs("loginTypes")

    val users = seed.objs("users").toMutableList()
    val accessTokens = HashMap<String, Int>()
    val refreshTokens = HashMap<String, Int>()
    var lastSignedInUserId: Int? = null
    val passwordResets = mutableListOf<String>()
    val deviceTokens = HashMap<String, Int?>()
    val deviceSettings = HashMap<String, JsonObject>()
    val locations = mutableListOf<JsonObject>()

    private val started = System.currentTimeMillis()
    /** Seed times given as negative seconds count back from the server start. */
    private fun ago(o: JsonObject) = o.apply { listOf("createdOn", "pinnedDateTime").forEach { k -> o.long(k)?.takeIf { it < 0 }?.let { addProperty(k, started + it * 1000) } } }
    val feed = seed.objs("feed").map(::ago).toMutableList()
    val comments = seed.objs("comments").map(::ago).toMutableList()
    val likes = seed.objs("likes").map { it.int("feedId")!! to it.int("userId")!! }.toMutableSet()
    val reports = mutableListOf<JsonObject>()

    val categories = seed.objs("shopCategories")
    val products = seed.objs("products").toMutableList()
    val coupons = seed.objs("coupons")
    val wishes = mutableListOf<JsonObject>()
    val purchases = mutableListOf<JsonObject>()
    private val feedback = seed.objs("feedback")
    val answers = mutableListOf<JsonObject>()

    val bookingCategories = seed.objs("bookingCategories")
    val staff = seed.objs("staff")
    val services = seed.objs("services")
    private val slotHours = seed.ints("slotHours")
    val appointments = mutableListOf<JsonObject>()

    val events = seed.objs("events").onEach { e -> listOf("startDate", "endDate").forEach { k -> e.str(k)?.let { e.addProperty(k, relativeTime(it)) } } }
    val subscriptions = mutableSetOf<Pair<Int, Int>>()

    val albums = seed.objs("albums")
    val albumFiles = seed.objs("albumFiles").toMutableList()
    val albumLikes = mutableSetOf<Pair<Int, Int>>()
    val albumComments = mutableListOf<JsonObject>()
    private val pages = seed.objs("pages")
    private val sections = seed.objs("sections")
    val pageEmails = mutableListOf<JsonObject>()

    val conversations = mutableListOf<JsonObject>()
    val messages = mutableListOf<JsonObject>()
    val uploads = HashMap<String, ByteArray>()

    private fun now() = System.currentTimeMillis()

    private fun relativeTime(s: String): String =
            if (!s.startsWith("+")) s else fmt(LocalDate.now().plusDays(s.drop(1).substringBefore(' ').toLong()).atTime(LocalTime.parse(s.substringAfter(' '))))

    // ---- app and config ----

    fun setTemplate(name: String) = synchronized(this) {
        val family = if (name.uppercase().startsWith("VIOLET")) "VIOLET_DREAMS" else name.uppercase()
        require(family in listOf("BLUEBERRY", "SUBSTANCE", "VIOLET_DREAMS")) { "Unknown template family $name" }
        val style = appConfig.obj("appStyle")!!
        listOf("feedTemplateType", "shopTemplateType", "galleryTemplateType", "bookingTemplateType").forEach { style.addProperty(it, family) }
        style.addProperty("mainTemplateType", if (family == "VIOLET_DREAMS") "SUBSTANCE" else family)
        menuConfig.addProperty("menuType", if (family == "BLUEBERRY") "ESSENTIAL" else family)
    }

    /** Set by tests: the application is stopped by its owner, so its config is refused. */
    var stopped = false

    fun appConfig(id: Int): JsonObject = if (stopped) reject(403, "ERROR_APPLICATION_IS_STOPPED") else if (id == appId) appConfig else reject(404, "Application not found")
    fun appDetails(id: Int): JsonObject = if (id == appId) appDetails else reject(404, "Application not found")
    fun loginTypes() = loginTypes

    private fun currencyFor(user: JsonObject?, id: Int? = null): JsonObject =
            currencies.firstOrNull { it.int("id") == (id ?: user?.obj("accountSettings")?.int("currencyId")) } ?: currencies.first()

    // ---- accounts ----

    fun user(id: Int?): JsonObject? = users.firstOrNull { it.int("id") == id }
    fun userByEmail(email: String?): JsonObject? = users.firstOrNull { it.str("email").equals(email?.trim(), ignoreCase = true) }
    fun userByToken(token: String?): JsonObject? = user(accessTokens[token])

    private fun issueTokens(user: JsonObject): JsonObject {
        val id = user.int("id")!!
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = id
        refreshTokens[refresh] = id
        lastSignedInUserId = id
        // expires_in reports a lifetime of one day, but this stub never makes an access token
        // lapse on its own: a token stays valid until expireAccessTokens clears every one of them,
        // unlike an OAuth 2 server, where the token stops working after that many seconds.
        return jo("access_token" to access, "refresh_token" to refresh, "token_type" to "bearer", "expires_in" to 86400)
    }

    /** Forgets every access token, so the next calls get 401 and the app has to refresh. */
    fun expireAccessTokens() = synchronized(this) { accessTokens.clear() }

    fun signUp(email: String?, password: String?, appId: Int?): JsonObject {
        if (appId != this.appId) reject(400, "Unknown application")
        if (email.isNullOrBlank() || !email.contains('@')) reject(400, "Invalid email")
        if (password.isNullOrEmpty() || password.length < 6) reject(400, "Password must be at least 6 characters")
        if (userByEmail(email) != null) reject(400, "This email is already taken")
        val user = jo("id" to nextId(users), "email" to email.trim(), "password" to password, "gender" to "MALE",
                "accountSettings" to defaultAccountSettings())
        users += user
        return issueTokens(user)
    }

    fun signIn(username: String?, password: String?, grantType: String?, appId: Int?): JsonObject {
        if (grantType != "password") reject(400, "unsupported_grant_type")
        if (appId != this.appId) reject(400, "Unknown application")
        val user = userByEmail(username)
        if (user == null || user.str("password") != password) reject(400, "The user name or password is incorrect.")
        return issueTokens(user)
    }

    fun refresh(refreshToken: String?): JsonObject {
        val id = refreshTokens.remove(refreshToken) ?: reject(401, "Invalid refresh token")
        return issueTokens(user(id)!!)
    }

    /** Outside sign-in stand-in: any provider token signs in as an account tied to that token. */
    fun externalLogin(token: String?, provider: String?): JsonObject {
        if (token.isNullOrBlank() || provider.isNullOrBlank()) reject(400, "Invalid external token")
        val email = "${provider.lowercase()}-${Integer.toHexString(token.hashCode())}@external.example"
        val user = userByEmail(email) ?: jo("id" to nextId(users), "email" to email, "password" to UUID.randomUUID().toString(),
                "firstName" to provider, "lastName" to "User", "gender" to "MALE",
                "accountSettings" to defaultAccountSettings()).also { users += it }
        return issueTokens(user)
    }

    private fun defaultAccountSettings() = jo("currencyId" to currencies.first().int("id"), "showNotifications" to true)

    fun forgotPassword(body: JsonObject) {
        val email = body.str("email")
        if (userByEmail(email) == null) reject(400, "No account with this email")
        passwordResets += email!!
    }

    fun changePassword(user: JsonObject, body: JsonObject) {
        if (user.str("password") != body.str("currentPassword")) reject(400, "Current password is incorrect")
        val new = body.str("newPassword")
        if (new.isNullOrEmpty() || new.length < 6) reject(400, "Password must be at least 6 characters")
        user.addProperty("password", new)
    }

    fun fullName(u: JsonObject): String =
            listOfNotNull(u.str("firstName"), u.str("lastName")).joinToString(" ").ifBlank { u.str("email") ?: "" }

    fun profile(u: JsonObject): JsonObject {
        val id = u.int("id")
        val counts = listOf(feed.count { it.int("ownerId") == id && it.str("ownerType") == "CLIENT" }, purchases.count { it.int("userId") == id },
                appointments.count { it.int("userId") == id }, wishes.count { it.int("userId") == id })
        return u.without("password").with("fullName" to fullName(u), "backgroundImage" to u.get("coverImageName"), "address" to u.get("accountAddress"),
                "categories" to ja(counts.mapIndexed { i, c -> jo("categoryType" to i, "counter" to c) }))
    }

    fun saveAccount(u: JsonObject, body: JsonObject): JsonObject {
        body.str("email")?.let { e -> if (userByEmail(e).let { it != null && it !== u }) reject(400, "This email is already taken") }
        listOf("firstName", "lastName", "email", "phoneNumber", "imageName", "coverImageName", "gender", "birthday", "accountAddress", "accountSettings")
                .forEach { k -> if (body.has(k)) u.add(k, body.get(k)) }
        return profile(u)
    }

    fun saveContactInfo(u: JsonObject, body: JsonObject) {
        saveAccount(u, body.deepCopy().apply { keySet().retainAll(setOf("firstName", "lastName", "phoneNumber", "email")) })
    }

    fun settings(device: String): JsonObject = deviceSettings.getOrPut(device) {
        jo("currencyId" to currencies.first().int("id"), "language" to jo("languageShortName" to "en", "languageFullName" to "English"), "showNotifications" to true)
    }

    /** Kept for the device and applied to the signed-in user's account, where the app reads them while signed in. */
    fun saveSettings(device: String, body: JsonObject, user: JsonObject?) {
        deviceSettings[device] = body
        user?.add("accountSettings", body.deepCopy())
    }

    fun userProfile(me: JsonObject, id: Int): JsonObject {
        val other = user(id) ?: reject(404, "User not found")
        val conversation = conversations.firstOrNull { it.str("type") == "CLIENT_TO_CLIENT" && it.ints("memberIds").toSet() == setOf(me.int("id"), id) }
        return jo("id" to id, "firstName" to other.get("firstName"), "lastName" to other.get("lastName"), "imageName" to other.get("imageName"),
                "conversation" to conversation?.let { conversationView(it, me.int("id")!!) })
    }

    // ---- feed ----

    private fun owner(type: String?, id: Int?): JsonObject = if (type == "ADMIN") {
        jo("id" to admin.int("id"), "userName" to appDetails.str("name"), "imageName" to appDetails.str("imageIconName"))
    } else {
        val u = user(id)
        jo("id" to id, "userName" to u?.let { fullName(it) }, "imageName" to u?.str("imageName"))
    }

    private fun feedView(f: JsonObject, viewer: Int?): JsonObject {
        val id = f.int("id")!!
        return f.without("ownerId", "eventId", "productId").with(
                "feedOwner" to owner(f.str("ownerType"), f.int("ownerId")),
                "isLiked" to likes.contains(id to viewer), "likesCount" to likes.count { it.first == id },
                "commentsCount" to comments.count { it.int("feedId") == id }, "amountOfReports" to reports.count { it.int("feedId") == id },
                "eventModel" to f.int("eventId")?.let { e -> events.firstOrNull { it.int("id") == e }?.let { eventView(it, viewer) } },
                "productModel" to f.int("productId")?.let { p -> products.firstOrNull { it.int("id") == p }?.let { productView(it, viewer) } })
    }

    private fun feedById(id: Int) = feed.firstOrNull { it.int("id") == id } ?: reject(404, "Post not found")
    private fun ownFeed(u: JsonObject, id: Int) = feedById(id).also {
        if (it.str("ownerType") != "CLIENT" || it.int("ownerId") != u.int("id")) reject(403, "Not your post")
    }

    fun feedPage(viewer: Int?, cursor: Int?) = page(feed.sortedByDescending { it.int("id") }.map { feedView(it, viewer) }, cursor, true)

    fun profileFeedPage(u: JsonObject, cursor: Int?, other: Int?) =
            page(feed.filter { it.str("ownerType") == "CLIENT" && it.int("ownerId") == (other ?: u.int("id")) }
                    .sortedByDescending { it.int("id") }.map { feedView(it, u.int("id")) }, cursor, true)

    fun postFeed(u: JsonObject, body: JsonObject): JsonObject {
        if (body.str("description").isNullOrBlank() && body.objs("attachments").isEmpty()) reject(400, "The post is empty")
        val f = jo("id" to nextId(feed), "feedViewType" to 0, "createdOn" to now(), "ownerType" to "CLIENT", "ownerId" to u.int("id"),
                "description" to body.get("description"), "attachments" to measure(body.get("attachments")), "openGraph" to body.get("openGraph"))
        feed += f
        return feedView(f, u.int("id"))
    }

    fun editFeed(u: JsonObject, body: JsonObject): JsonObject {
        val f = ownFeed(u, body.int("id") ?: 0)
        measure(body.get("attachments"))
        listOf("description", "attachments", "openGraph").forEach { k -> if (body.has(k)) f.add(k, body.get(k)) }
        return body
    }

    /** Gives each attachment whose file was uploaded its mediaSize, measured from the file: an image's pixels; a video can't be read here, so 0 by 0. */
    private fun measure(attachments: JsonElement?) = attachments?.apply {
        if (isJsonArray) asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }.forEach { a ->
            val video = a.int("type") == 1
            val bytes = file(if (video) "videos" else "images", a.str("fileName") ?: "") ?: return@forEach
            val image = if (video) null else ImageIO.read(ByteArrayInputStream(bytes))
            a.add("mediaSize", jo("width" to (image?.width ?: 0), "height" to (image?.height ?: 0)))
        }
    }

    fun deleteFeed(u: JsonObject, id: Int) {
        feed.remove(ownFeed(u, id))
        comments.removeIf { it.int("feedId") == id }
        likes.removeIf { it.first == id }
    }

    /** The page a shared post link opens, with the post's Open Graph tags. */
    fun feedLinkPage(id: Int): String = feedById(id).let { f ->
        listOf("title" to appDetails.str("name"), "description" to f.str("description")).joinToString("", "<html><head>", "</head></html>") {
            "<meta property=\"og:${it.first}\" content=\"${(it.second ?: "").replace("\"", "&quot;")}\">" }
    }

    fun feedLikes(id: Int) = feedById(id).int("id").let { f -> likes.filter { it.first == f } }.map { jo("owner" to owner("CLIENT", it.second), "ownerType" to "CLIENT") }

    fun toggleLike(u: JsonObject, id: Int) {
        val key = feedById(id).int("id")!! to u.int("id")!!
        if (!likes.remove(key)) likes += key
    }

    fun report(u: JsonObject, body: JsonObject) {
        reports += jo("feedId" to feedById(body.int("feedId") ?: 0).int("id"), "reportType" to body.int("reportType"), "userId" to u.int("id"))
    }

    // ---- comments (feed posts and gallery files) ----

    private fun commentView(c: JsonObject) = jo("id" to c.int("id"), "text" to c.str("text"), "createdOn" to c.long("createdOn"),
            "commentOwner" to owner(if (c.int("ownerId") == admin.int("id")) "ADMIN" else "CLIENT", c.int("ownerId")),
            "ownerType" to if (c.int("ownerId") == admin.int("id")) "ADMIN" else "CLIENT")

    private fun commentList(gallery: Boolean) = if (gallery) albumComments else comments
    private fun commentKey(gallery: Boolean) = if (gallery) "albumFileId" else "feedId"

    fun commentPage(gallery: Boolean, target: Int, cursor: Int?, count: Int?) =
            page(commentList(gallery).filter { it.int(commentKey(gallery)) == target }.sortedByDescending { it.int("id") }.map { commentView(it) },
                    cursor, true, count ?: 10)

    fun addComment(gallery: Boolean, u: JsonObject, body: JsonObject): JsonObject {
        val target = body.int(commentKey(gallery)) ?: 0
        if (gallery) albumFile(target) else feedById(target)
        val text = body.str("text")?.takeIf { it.isNotBlank() } ?: reject(400, "The comment is empty")
        val all = comments + albumComments
        val c = jo("id" to nextId(all), commentKey(gallery) to target, "ownerId" to u.int("id"), "text" to text, "createdOn" to now())
        commentList(gallery) += c
        return commentView(c)
    }

    private fun ownComment(gallery: Boolean, u: JsonObject, id: Int) = (commentList(gallery).firstOrNull { it.int("id") == id }
            ?: reject(404, "Comment not found")).also { if (it.int("ownerId") != u.int("id")) reject(403, "Not your comment") }

    fun editComment(gallery: Boolean, u: JsonObject, body: JsonObject) {
        ownComment(gallery, u, body.int("id") ?: 0).addProperty("text", body.str("text")?.takeIf { it.isNotBlank() } ?: reject(400, "The comment is empty"))
    }

    fun deleteComment(gallery: Boolean, u: JsonObject, id: Int) {
        commentList(gallery).remove(ownComment(gallery, u, id))
    }

    // ---- gallery ----

    private fun albumFile(id: Int) = albumFiles.firstOrNull { it.int("id") == id } ?: reject(404, "File not found")

    private fun albumFileView(f: JsonObject, viewer: Int?): JsonObject {
        val id = f.int("id")!!
        return f.without("albumId").with("amountOfLikes" to albumLikes.count { it.first == id }, "isLiked" to albumLikes.contains(id to viewer),
                "amountOfComments" to albumComments.count { it.int("albumFileId") == id })
    }

    fun albumsPage(cursor: Int?, count: Int?) =
            page(albums.map { a -> a.with("itemsCount" to albumFiles.count { it.int("albumId") == a.int("id") }) }, cursor, false, count ?: 10)

    fun albumFilesPage(viewer: Int?, album: Int?, cursor: Int?, count: Int?) =
            page(albumFiles.filter { album == null || it.int("albumId") == album }.map { albumFileView(it, viewer) }, cursor, false, count ?: 20)

    fun toggleAlbumLike(u: JsonObject, body: JsonObject) {
        val key = albumFile(body.int("albumItemId") ?: 0).int("id")!! to u.int("id")!!
        if (!albumLikes.remove(key)) albumLikes += key
    }

    fun share(id: Int) {
        val f = albumFile(id)
        f.addProperty("amountOfShares", (f.int("amountOfShares") ?: 0) + 1)
    }

    // ---- shop ----

    private fun category(id: Int?) = categories.firstOrNull { it.int("id") == id }

    fun shopCategories(parent: String) = (parent.toIntOrNull() ?: 0).let { p ->
        categories.filter { it.int("parentId") == p }.map { c -> c.without("parentId").with("subCategoriesCount" to categories.count { it.int("parentId") == c.int("id") }) }
    }

    private fun product(id: Int?) = products.firstOrNull { it.int("id") == id } ?: reject(404, "Product not found")

    private fun productView(p: JsonObject, viewer: Int?) = p.without("categoryId").with("categoryName" to category(p.int("categoryId"))?.str("name"),
            "isWished" to wishes.any { it.int("userId") == viewer && it.int("productId") == p.int("id") })

    fun productInfo(viewer: Int?, id: Int) = productView(product(id), viewer)

    fun productsPage(viewer: Int?, category: Int?, cursor: Int?) =
            page(products.filter { category == null || it.int("categoryId") == category }.map { productView(it, viewer) }, cursor, false)

    fun addWish(u: JsonObject, productId: Int) {
        product(productId)
        if (wishes.none { it.int("userId") == u.int("id") && it.int("productId") == productId })
            wishes += jo("wishId" to nextId(wishes, "wishId"), "userId" to u.int("id"), "productId" to productId)
    }

    fun deleteWish(u: JsonObject, id: Int) {
        val mine = wishes.filter { it.int("userId") == u.int("id") }
        wishes.remove(mine.firstOrNull { it.int("productId") == id } ?: mine.firstOrNull { it.int("wishId") == id } ?: reject(404, "Not in the wish list"))
    }

    private fun myWishes(u: JsonObject) = wishes.filter { it.int("userId") == u.int("id") }.sortedByDescending { it.int("wishId") }

    fun wishProducts(u: JsonObject) = myWishes(u).map { productView(product(it.int("productId")), u.int("id")) }

    fun wishPage(u: JsonObject, cursor: Int?) = page(myWishes(u).map { w ->
        val p = product(w.int("productId"))
        jo("wishId" to w.int("wishId"), "productId" to p.int("id"), "name" to p.str("name"), "imageName" to p.objs("files").firstOrNull()?.str("imageName"),
                "prices" to p.get("prices"))
    }, cursor, true, key = "wishId")

    private fun price(o: JsonObject?, currency: Int) = o?.objs("prices")?.firstOrNull { it.int("currencyId") == currency }?.dbl("value") ?: 0.0

    private fun discounted(o: JsonObject, currency: Int): Double {
        val d = o.dbl("discount") ?: 0.0
        return if (o.bool("isDiscount") && d > 0) price(o, currency) * (100 - d) / 100 else price(o, currency)
    }

    private fun coupon(code: String?) = coupons.firstOrNull { it.str("code").equals(code?.trim(), ignoreCase = true) } ?: reject(404, "Coupon not found")

    /** The coupon as the app reads it, applied to the given product (shop) or service (booking) ids. */
    fun applyCoupon(code: String?, ids: List<Int>, booking: Boolean): JsonObject {
        val c = coupon(code)
        val target = c.int("target") ?: 0
        if ((target >= 2) != booking) reject(400, "This coupon is not valid here")
        val applicants = if (target == 0 || target == 2) ids else ids.filter { it in c.ints("ids") }
        if (applicants.isEmpty() && c.int("type") == 0) reject(400, "This coupon is not valid for these items")
        return jo("type" to (c.int("type") ?: 0), "percentDiscountAmount" to c.int("percentDiscountAmount"), "discounts" to (c.get("discounts") ?: ja(emptyList())),
                "applicantIds" to applicants)
    }

    private fun couponPrice(c: JsonObject?, id: Int, old: Double, currency: Int): Double {
        if (c == null || c.int("type") != 0 || id !in c.ints("applicantIds")) return old
        c.int("percentDiscountAmount")?.let { return old - old * it / 100 }
        return c.objs("discounts").firstOrNull { it.int("currencyId") == currency }?.let { maxOf(0.0, old - (it.dbl("value") ?: 0.0)) } ?: old
    }

    fun purchase(u: JsonObject?, body: JsonObject): JsonObject {
        val currency = currencyFor(u)
        val cid = currency.int("id")!!
        val lines = body.objs("orderProducts").ifEmpty { reject(400, "The cart is empty") }
        val c = body.str("couponCode")?.takeIf { it.isNotBlank() }?.let { applyCoupon(it, lines.mapNotNull { l -> l.int("productId") }, false) }
        var total = 0.0
        var discount = 0.0
        val stock = mutableListOf<Pair<JsonObject, Double>>()
        val items = lines.map { l ->
            val p = product(l.int("productId"))
            val dim = l.int("dimensionId")?.let { d -> p.objs("dimensions").firstOrNull { it.int("id") == d } ?: reject(400, "Unknown option") }
            val qty = l.int("quantity") ?: 1
            if (qty < 1) reject(400, "Invalid quantity")
            val holder = dim ?: p
            holder.dbl("quantity")?.let { if (it < qty) reject(400, "${p.str("name")} is out of stock") }
            stock += holder to qty.toDouble()
            val parts = l.objs("components").map { pc ->
                val comp = p.objs("components").firstOrNull { it.int("id") == pc.int("productId") } ?: reject(400, "Unknown ingredient")
                val free = pc.int("freeQuantity") ?: 0
                if (free > 0 && !comp.bool("isFree")) reject(400, "${comp.str("productName")} is not free")
                val n = (pc.int("quantity") ?: 0) - free
                jo("name" to comp.str("productName"), "imageName" to comp.str("imageName"), "amount" to n + free, "free" to free,
                        "price" to price(comp, cid) * n, "priceWithDiscount" to price(comp, cid) * n, "currency" to currency)
            }
            if (parts.sumOf { it.int("free")!! } > (p.int("numberOfFreeComponents") ?: 0)) reject(400, "Too many free ingredients")
            parts.forEach { it.remove("free") }
            val old = (discounted(holder, cid) + parts.sumOf { it.dbl("price")!! }) * qty
            val new = couponPrice(c, p.int("id")!!, old, cid)
            total += new
            discount += old - new
            jo("name" to p.str("name"), "imageName" to p.objs("files").firstOrNull()?.str("imageName"), "amount" to qty, "price" to old,
                    "priceWithDiscount" to new, "currency" to currency, "productComponents" to parts)
        }
        val delivery = body.obj("delivery")
        val shipment = if (delivery?.str("deliveryType") != "0" || c?.int("type") == 1) 0.0
        else price(appConfig.objs("deliveryProviders").firstOrNull { it.int("id") == delivery.int("shipmentProviderId") } ?: reject(400, "Choose a delivery provider"), cid)
        stock.forEach { (holder, n) -> holder.dbl("quantity")?.let { holder.addProperty("quantity", it - n) } }
        val id = nextId(purchases)
        purchases += jo("id" to id, "orderedDate" to fmt(LocalDateTime.now()), "status" to 0, "currency" to currency, "price" to total + shipment,
                "shipmentPrice" to shipment, "discount" to discount, "products" to items, "userId" to u?.int("id"), "paymentType" to body.int("paymentType"),
                "paymentProvider" to body.int("paymentProvider"), "isPaid" to false, "delivery" to delivery, "comment" to body.get("comment"),
                "couponCode" to body.get("couponCode"))
        return if (body.int("paymentType") == 0) cardPayment(body.int("paymentProvider") ?: 0, "purchase", id) else jo()
    }

    /** Card payment stand-in: the payment page only says it is unavailable, so the order stays unpaid. */
    private fun cardPayment(provider: Int, kind: String, id: Int) =
            jo("paymentProviderType" to provider, "redirectUrl" to "${baseUrl}payment/b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail?$kind=$id")

    private fun myPurchase(u: JsonObject, id: Int) = purchases.firstOrNull { it.int("id") == id && it.int("userId") == u.int("id") } ?: reject(404, "Purchase not found")

    fun purchasesPage(u: JsonObject, cursor: Int?) = page(purchases.filter { it.int("userId") == u.int("id") }.sortedByDescending { it.int("id") }, cursor, true)
    fun purchaseInfo(u: JsonObject, id: Int) = myPurchase(u, id)
    fun deletePurchase(u: JsonObject, id: Int) {
        purchases.remove(myPurchase(u, id))
    }

    fun feedbackQuestions(type: Int) = if (type == 0) feedback else emptyList()
    fun answer(u: JsonObject, body: JsonObject) {
        answers += body.with("userId" to u.int("id"), "createdOn" to now())
    }

    // ---- booking ----

    private fun service(id: Int?) = services.firstOrNull { it.int("id") == id } ?: reject(404, "Service not found")
    private fun serviceView(s: JsonObject) = s.without("categoryId", "staffIds")
    private fun staffView(id: Int) = staff.first { it.int("id") == id }

    fun bookingCategories() = bookingCategories.filter { it.bool("isVisible") }
    fun bookingServices(category: Int) = services.filter { it.int("categoryId") == category }.map { serviceView(it) }
    fun appointment(id: Int) = service(id).let { jo("id" to it.int("id"), "isGroupAppointment" to it.bool("isGroupAppointment"), "staffs" to it.ints("staffIds").map(::staffView)) }

    private fun busy(staffId: Int, from: LocalDateTime, minutes: Int) = appointments.filter { it.str("status") == "0" }.flatMap { it.objs("slots") }.any {
        val s = parseTime(it.str("time"))
        it.int("staffId") == staffId && !it.bool("group") && s < from.plusMinutes(minutes.toLong()) && from < s.plusMinutes((it.int("duration") ?: 0).toLong())
    }

    private fun freeStaff(s: JsonObject, at: LocalDateTime) =
            s.ints("staffIds").filter { s.bool("isGroupAppointment") || !busy(it, at, s.int("duration") ?: 0) }

    private fun days(from: LocalDateTime, to: LocalDateTime) =
            generateSequence(from.toLocalDate()) { it.plusDays(1) }.takeWhile { !it.isAfter(to.toLocalDate()) }.take(62).toList()

    private fun slots(day: LocalDate) = slotHours.map { day.atTime(it, 0) }.filter { it.isAfter(LocalDateTime.now()) }

    private val workingHours = jo("startTime" to "09:00:00", "endTime" to "18:00:00")

    fun calendar(serviceId: Int, body: JsonObject): JsonObject {
        val s = service(serviceId)
        return jo("workingHours" to workingHours, "days" to days(parseTime(body.str("startDate")), parseTime(body.str("endDate"))).map { day ->
            jo("day" to fmt(day.atStartOfDay()), "sessions" to slots(day).map {
                jo("services" to listOf(serviceView(s)), "staffs" to freeStaff(s, it).map(::staffView), "times" to listOf(fmt(it)))
            })
        })
    }

    /** The main service then its additional ones, one after another from each slot. */
    private fun combination(s: JsonObject, extra: List<Int>, at: LocalDateTime): JsonObject? {
        var t = at
        val chain = listOf(s) + extra.map { id -> services.firstOrNull { it.int("id") == id } ?: reject(404, "Service not found") }
        val staffs = mutableListOf<JsonObject>()
        val times = mutableListOf<String>()
        chain.forEach { c ->
            staffs += staffView(freeStaff(c, t).firstOrNull() ?: return null)
            times += fmt(t)
            t = t.plusMinutes((c.int("duration") ?: 0).toLong())
        }
        return jo("services" to chain.map { serviceView(it) }, "staffs" to staffs, "times" to times)
    }

    fun suggestedCalendar(serviceId: Int, body: JsonObject): JsonObject {
        val s = service(serviceId)
        val extra = body.ints("additionalServiceIds")
        return jo("workingHours" to workingHours, "days" to days(parseTime(body.str("startDate")), parseTime(body.str("endDate"))).map { day ->
            jo("day" to fmt(day.atStartOfDay()), "combinations" to slots(day).mapNotNull { combination(s, extra, it) })
        })
    }

    fun recommendedDates(serviceId: Int, body: JsonObject): List<JsonObject> {
        val s = service(serviceId)
        val extra = body.ints("additionalServiceIds")
        val from = parseTime(body.str("date"))
        return days(from, from.plusDays(30)).mapNotNull { day -> slots(day).firstOrNull { combination(s, extra, it) != null } }
                .take(5).map { jo("date" to fmt(it)) }
    }

    fun confirmBooking(u: JsonObject, body: JsonObject): JsonObject {
        val pay = body.obj("paymentInfo") ?: reject(400, "Missing payment info")
        val currency = currencyFor(u, pay.int("currencyId"))
        val cid = currency.int("id")!!
        val bookings = body.objs("bookings").ifEmpty { reject(400, "Nothing to book") }
        val c = body.str("couponCode")?.takeIf { it.isNotBlank() }?.let { code -> applyCoupon(code, bookings.mapNotNull { it.int("serviceId") }, true) }
        val slots = mutableListOf<JsonObject>()
        var total = 0.0
        var deposit = 0.0
        val lines = bookings.map { b ->
            val s = service(b.int("serviceId"))
            val at = parseTime(b.str("startDate"))
            if (!at.isAfter(LocalDateTime.now())) reject(400, "This time has passed")
            val free = freeStaff(s, at)
            val staffId = b.int("staffId")?.takeIf { it > 0 }?.also { if (it !in free) reject(409, "This time is already taken") }
                    ?: free.firstOrNull() ?: reject(409, "This time is already taken")
            val minutes = s.int("duration") ?: 0
            slots += jo("serviceId" to s.int("id"), "staffId" to staffId, "time" to fmt(at), "duration" to minutes, "group" to s.bool("isGroupAppointment"))
            val value = couponPrice(c, s.int("id")!!, price(s, cid), cid)
            total += value
            deposit += price(s.objs("deposits").let { jo("prices" to it) }, cid)
            jo("name" to s.str("title"), "duration" to minutes, "startDate" to fmt(at), "endDate" to fmt(at.plusMinutes(minutes.toLong())),
                    "price" to jo("currency" to currency, "value" to value))
        }
        val id = nextId(appointments, "bookingInfoId")
        val a = jo("bookingInfoId" to id, "bookingId" to id, "referenceNumber" to "BK%05d".format(id), "bookingDate" to slots.first().str("time"),
                "status" to "0", "currency" to currency, "price" to total, "deposit" to if (pay.bool("isFullPayment")) total else deposit,
                "discount" to bookings.sumOf { price(service(it.int("serviceId")), cid) } - total, "duration" to slots.sumOf { it.int("duration")!! },
                "appointmentServices" to lines, "appointmentStaffs" to slots.map { sl ->
            staffView(sl.int("staffId")!!).let { jo("name" to it.str("name"), "imageName" to it.str("image"), "comment" to body.str("comment")) }
        }, "userId" to u.int("id"), "type" to body.get("type"), "comment" to body.get("comment"), "slots" to slots,
                "paymentType" to pay.get("paymentType"), "isPaid" to false)
        appointments += a
        return jo("bookingConfirmInfo" to appointmentView(a),
                "purchaseResponse" to if (pay.str("paymentType") == "0") cardPayment(pay.int("paymentProvider") ?: 0, "booking", id) else null)
    }

    /** A booked appointment can be cancelled until bookingCancellationTimeMs before it starts. */
    private fun cancellable(a: JsonObject) = a.str("status") == "0" &&
            LocalDateTime.now().plusNanos((appConfig.obj("appSettings")?.long("bookingCancellationTimeMs") ?: 0) * 1_000_000).isBefore(parseTime(a.str("bookingDate")))

    private fun appointmentView(a: JsonObject) = a.without("userId", "slots", "type", "comment", "paymentType", "isPaid").with("isAbleToCancel" to cancellable(a))
    private fun myAppointments(u: JsonObject) = appointments.filter { it.int("userId") == u.int("id") }.sortedByDescending { it.int("bookingInfoId") }

    fun appointmentsPage(u: JsonObject, cursor: Int?) = page(myAppointments(u).map { appointmentView(it) }, cursor, true, key = "bookingInfoId")
    fun appointmentInfo(u: JsonObject, id: Int) = appointmentView(myAppointments(u).firstOrNull { it.int("bookingInfoId") == id } ?: reject(404, "Appointment not found"))

    fun cancelAppointment(u: JsonObject, ref: String) {
        val a = myAppointments(u).firstOrNull { it.str("referenceNumber") == ref || it.str("bookingInfoId") == ref } ?: reject(404, "Appointment not found")
        if (!cancellable(a)) reject(400, "This appointment cannot be cancelled any more")
        a.addProperty("status", "1")
        a.addProperty("isAbleToCancel", false)
    }

    // ---- events ----

    private fun eventView(e: JsonObject, viewer: Int?) = e.deepCopy().with("isSubscribed" to subscriptions.contains(e.int("id")!! to viewer))
    private fun sortedEvents() = events.sortedBy { it.str("startDate") }
    private fun day(ms: Long) = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate()
    private fun on(e: JsonObject, d: LocalDate) = !d.isBefore(parseTime(e.str("startDate")).toLocalDate()) &&
            !d.isAfter(parseTime(e.str("endDate") ?: e.str("startDate")).toLocalDate())

    fun eventsPage(viewer: Int?, cursor: Int?) = page(sortedEvents().map { eventView(it, viewer) }, cursor, false)
    fun eventsByDate(viewer: Int?, ms: Long) = day(ms).let { d -> sortedEvents().filter { on(it, d) }.map { eventView(it, viewer) } }
    fun eventsCalendar(viewer: Int?, ms: Long) = day(ms).withDayOfMonth(1).let { first ->
        (0 until first.lengthOfMonth()).map { first.plusDays(it.toLong()) }.map { d ->
            val list = sortedEvents().filter { on(it, d) }.map { eventView(it, viewer) }
            jo("date" to fmt(d.atStartOfDay()), "isEventsExists" to list.isNotEmpty(), "events" to list)
        }
    }

    private fun event(id: Int) = events.firstOrNull { it.int("id") == id } ?: reject(404, "Event not found")
    fun eventDetails(viewer: Int?, id: Int) = eventView(event(id), viewer)
    fun subscribe(u: JsonObject, id: Int, on: Boolean) {
        if (!event(id).bool("canSubscribe")) reject(400, "This event takes no subscriptions")
        if (on) subscriptions += id to u.int("id")!! else subscriptions -= id to u.int("id")!!
    }

    // ---- add-on pages ----

    fun appPage(id: Int) = pages.firstOrNull { it.int("pageId") == id }?.without("pageId") ?: reject(404, "Page not found")
    fun sections(tab: Int, cursor: Int?) = page(sections.filter { it.int("tabId") == tab }.map { it.without("tabId") }, cursor, false)
    fun sharePage(body: JsonObject) {
        if (body.str("email")?.contains('@') != true) reject(400, "Invalid email")
        pageEmails += body
    }

    // ---- chat ----

    private fun member(userId: Int?, admin: Boolean): JsonObject = if (admin) {
        jo("id" to this.admin.int("id"), "memberType" to "ADMIN", "firstName" to this.admin.str("firstName"), "lastName" to this.admin.str("lastName"),
                "imageName" to this.admin.str("imageName"))
    } else {
        val u = user(userId)
        jo("id" to userId, "memberType" to "CLIENT", "firstName" to u?.str("firstName"), "lastName" to u?.str("lastName"), "imageName" to u?.str("imageName"))
    }

    private fun messageView(m: JsonObject, viewer: Int): JsonObject {
        val byAdmin = m.str("ownerType") == "ADMIN"
        return m.without("ownerId", "ownerType").with("owner" to member(m.int("ownerId"), byAdmin), "isOwn" to (!byAdmin && m.int("ownerId") == viewer))
    }

    private fun conversationView(c: JsonObject, viewer: Int): JsonObject {
        val other = c.ints("memberIds").firstOrNull { it != viewer }?.let { user(it) }
        val support = c.str("type") == "CLIENT_TO_ADMIN"
        return jo("id" to c.str("id"), "type" to c.str("type"), "title" to if (support) appDetails.str("name") else other?.let { fullName(it) },
                "imageName" to if (support) appDetails.str("imageIconName") else other?.str("imageName"),
                "lastMessage" to messages.lastOrNull { it.str("conversationId") == c.str("id") }?.let { messageView(it, viewer) })
    }

    private fun myConversations(u: JsonObject) = conversations.filter { u.int("id") in it.ints("memberIds") }
            .sortedByDescending { c -> messages.lastOrNull { it.str("conversationId") == c.str("id") }?.long("createdOn") ?: c.long("createdOn") }

    private fun conversationOf(u: JsonObject, id: String?) = conversations.firstOrNull { it.str("id") == id }
            ?.also { if (u.int("id") !in it.ints("memberIds")) reject(403, "Not your conversation") } ?: reject(404, "Conversation not found")

    private fun newConversation(type: String, members: List<Int>) = jo("id" to UUID.randomUUID().toString(), "type" to type, "memberIds" to members,
            "createdOn" to now()).also { conversations += it }

    private fun supportConversation(userId: Int) = conversations.firstOrNull { it.str("type") == "CLIENT_TO_ADMIN" && it.ints("memberIds") == listOf(userId) }
            ?: newConversation("CLIENT_TO_ADMIN", listOf(userId))

    private fun clientConversation(a: Int, b: Int) = conversations.firstOrNull { it.str("type") == "CLIENT_TO_CLIENT" && it.ints("memberIds").toSet() == setOf(a, b) }
            ?: newConversation("CLIENT_TO_CLIENT", listOf(a, b))

    fun supportConversationView(u: JsonObject) = conversationView(supportConversation(u.int("id")!!), u.int("id")!!)
    fun conversationsOf(u: JsonObject) = myConversations(u).map { conversationView(it, u.int("id")!!) }

    fun searchConversations(u: JsonObject, search: String?, cursor: String?, count: Int): JsonObject {
        val list = conversationsOf(u).filter { search.isNullOrBlank() || it.str("title")?.contains(search, true) == true }
        val rest = cursor?.let { cur -> list.dropWhile { it.str("id") != cur }.drop(1) } ?: list
        return jo("data" to rest.take(count), "isLast" to (rest.size <= count))
    }

    fun searchUsers(u: JsonObject, search: String?, cursor: Int?, count: Int) = page(users.filter { it.int("id") != u.int("id") }
            .filter { search.isNullOrBlank() || fullName(it).contains(search, true) }.sortedBy { it.int("id") }
            .map { jo("id" to it.int("id"), "fullName" to fullName(it), "imageName" to it.str("imageName")) }, cursor, false, count)

    fun messagesPage(u: JsonObject, conversationId: String, cursor: Int?): JsonObject {
        val c = conversationOf(u, conversationId)
        return page(messages.filter { it.str("conversationId") == c.str("id") }.sortedByDescending { it.int("id") }.map { messageView(it, u.int("id")!!) },
                cursor, true, 20)
    }

    private fun storeMessage(c: JsonObject, ownerId: Int, ownerType: String, body: JsonObject): JsonObject {
        val text = body.str("body")
        if (text.isNullOrBlank() && body.objs("attachments").isEmpty() && body.obj("location") == null) reject(400, "The message is empty")
        val m = jo("id" to nextId(messages), "conversationId" to c.str("id"), "randomId" to (body.str("randomId") ?: UUID.randomUUID().toString()),
                "body" to text, "createdOn" to now(), "ownerId" to ownerId, "ownerType" to ownerType, "status" to "SENT",
                "messageType" to if (body.obj("location") != null) "LOCATION" else "SIMPLE", "location" to body.get("location"),
                "attachments" to body.get("attachments"), "members" to c.get("memberIds"))
        messages += m
        c.ints("memberIds").filter { ownerType == "ADMIN" || it != ownerId }.forEach { hub.send(it, "receiveMessage", messageView(m, it)) }
        return m
    }

    /** Set by tests: how many chat messages to refuse next, as if the service were down for a moment. */
    var refuseMessages = 0

    fun sendMessage(u: JsonObject, body: JsonObject): JsonObject {
        if (refuseMessages > 0) { refuseMessages--; reject(503, "Service unavailable") }
        val me = u.int("id")!!
        val members = body.ints("members").filter { it != me }
        members.forEach { user(it) ?: reject(404, "User not found") }
        val c = when {
            body.str("conversationId") != null -> conversationOf(u, body.str("conversationId"))
            members.isNotEmpty() -> clientConversation(me, members.first())
            else -> supportConversation(me)
        }
        return messageView(storeMessage(c, me, "CLIENT", body), me)
    }

    /** For tests: a message from another user (the seeded one by default) to [toEmail] (default: the last user who signed in). */
    fun sendAsOtherUser(text: String, toEmail: String? = null, fromUserId: Int = users.first().int("id")!!): JsonObject = synchronized(this) {
        val to = recipient(toEmail)
        storeMessage(clientConversation(fromUserId, to), fromUserId, "CLIENT", jo("body" to text))
    }

    /** For tests: a message from the business (admin) in the support chat of [toEmail] (default: the last user who signed in). */
    fun sendAsAdmin(text: String, toEmail: String? = null): JsonObject = synchronized(this) {
        storeMessage(supportConversation(recipient(toEmail)), admin.int("id")!!, "ADMIN", jo("body" to text))
    }

    private fun recipient(email: String?) = (if (email != null) userByEmail(email) else user(lastSignedInUserId))?.int("id")
            ?: error("No such user to receive the message")

    private fun ownMessage(u: JsonObject, id: Int) = (messages.firstOrNull { it.int("id") == id } ?: reject(404, "Message not found")).also {
        if (it.str("ownerType") != "CLIENT" || it.int("ownerId") != u.int("id")) reject(403, "Not your message")
    }

    fun editMessage(u: JsonObject, body: JsonObject): JsonObject {
        val m = ownMessage(u, body.int("id") ?: 0)
        m.addProperty("body", body.str("body")?.takeIf { it.isNotBlank() } ?: reject(400, "The message is empty"))
        return messageView(m, u.int("id")!!)
    }

    fun deleteMessage(u: JsonObject, id: Int): JsonObject = ownMessage(u, id).also { messages.remove(it) }.let { messageView(it, u.int("id")!!) }

    fun typing(u: JsonObject, body: JsonObject) {
        val c = conversationOf(u, body.str("conversationId"))
        val me = u.int("id")!!
        c.ints("memberIds").filter { it != me }.forEach { hub.send(it, "isTyping", jo("conversationId" to c.str("id"), "member" to member(me, false))) }
    }

    fun seen(u: JsonObject, body: JsonObject) {
        val c = conversationOf(u, body.str("conversationId"))
        val me = u.int("id")!!
        val upTo = body.int("messageId") ?: 0
        messages.filter { it.str("conversationId") == c.str("id") && (it.int("id") ?: 0) <= upTo && !(it.str("ownerType") == "CLIENT" && it.int("ownerId") == me) }
                .forEach { it.addProperty("status", "SEEN") }
        c.ints("memberIds").filter { it != me }.forEach { hub.send(it, "messageSeen", jo("conversationId" to c.str("id"), "messageId" to upTo)) }
    }

    // ---- files ----

    fun file(kind: String, name: String): ByteArray? =
            uploads["$kind/$name"] ?: File(dir, "uploads/$kind/$name").takeIf { it.isFile && it.parentFile.name == kind }?.readBytes()

    fun upload(kind: String, original: String, bytes: ByteArray): JsonObject {
        if (bytes.isEmpty()) reject(400, "The file is empty")
        val ext = original.substringAfterLast('.', "").take(8).filter { it.isLetterOrDigit() }
        val name = UUID.randomUUID().toString().replace("-", "") + if (ext.isEmpty()) "" else ".$ext"
        uploads["$kind/$name"] = bytes
        return jo("fileName" to name, "thumbnail" to if (kind == "images") name else "gray.png", "displayName" to original)
    }
}
