/*
 * Part of the backend replacement (see Backend): the methods of coins, upgrades, gifts, spin wheel and ads.
 * Store purchases can't be checked with the store here: a purchase counts when it names the product
 * that the method sells and carries a token that was never redeemed before. Gift pictures are plain
 * squares of one colour each, kept with the uploaded photos.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Coins {

    /** error_code for a purchase token that was already redeemed (GiftUtils: "already used"). */
    static final int ERROR_PURCHASE_USED = 411;
    /** error_code for a purchase that names another product or no token (GiftUtils: "not verified"). */
    static final int ERROR_PURCHASE_NOT_VERIFIED = 410;
    /** error_code for a phone number that already verifies another account. */
    static final int ERROR_VERIFIED = 420, ERROR_PHONE_TAKEN = 421, ERROR_PHONE_INVALID = 422;
    /** error_code for a balance below the price (ProModeResponseHandler reads 430 with "cost"). */
    static final int ERROR_NOT_ENOUGH_CREDITS = 430;
    /** error_code for a spin with none left. */
    static final int ERROR_NO_SPINS = 440;
    /** error_codes of GiftUtils: the member has VIP, may not receive gifts. */
    static final int ERROR_ALREADY_VIP = 450, ERROR_GIFTS_NOT_ALLOWED = 453;

    /** Credits that unlock pro mode on the spin wheel. */
    static final int PRO_COST = 200;
    /** Free messages that a watched rewarded ad adds. */
    static final int AD_REWARD_MESSAGES = 1;
    /** Spins a day, and spins that rewarded ads may add a day. */
    static final int DAILY_SPINS = 1, DAILY_AD_SPINS = 3;
    /** What the wheel's segments win, in SpinWheelActivity's order. */
    static final int[] PRIZES = {-100, -50, -20, -10, 0, 5, 10, 20, 50, 100};

    /** The gifts on offer: id, cost in credits, category (100 the VIP gift, bought in the store) and colour. */
    static final int VIP_CATEGORY = 100;
    static final int[][] CATALOG = {
            {1, 10, 0, 0xE91E63}, {2, 20, 0, 0xFF9800}, {3, 50, 0, 0x4CAF50}, {4, 100, 0, 0x2196F3},
            {5, 200, 0, 0x9C27B0}, {100, 0, VIP_CATEGORY, 0xFFC107}};

    private Coins() {
    }

    /** An account's spins on the day they count for. */
    private static final class Spins {
        LocalDate day;
        int left, adsWatched;
    }

    /** Adds this area's methods to backend. */
    static void register(Backend backend) {
        Set<String> redeemed = ConcurrentHashMap.newKeySet();
        Map<Long, Spins> spins = new ConcurrentHashMap<>();
        Map<Integer, String> pictures = new ConcurrentHashMap<>();
        SecureRandom random = new SecureRandom();

        backend.serve("account.setProMode", (params, files) -> {
            // Pro mode, bought in the store or, with payWith=credits, for PRO_COST credits.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            if ("credits".equals(params.get("payWith"))) {
                if (account.balance < PRO_COST) return Backend.error(ERROR_NOT_ENOUGH_CREDITS).put("cost", PRO_COST).put("balance", account.balance);
                account.balance -= PRO_COST;
                account.vip = 1;
            } else {
                int refused = redeem(redeemed, params, "beechat.vip.enable");
                if (refused != 0) return Backend.error(refused);
            }
            account.pro = 1;
            return Backend.ok().put("pro", 1).put("balance", account.balance);
        });
        backend.serve("account.setGhostMode", (params, files) -> {
            // Ghost mode, bought in the store.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            int refused = redeem(redeemed, params, "ghost.mode");
            if (refused != 0) return Backend.error(refused);
            account.ghost = 1;
            return Backend.ok().put("ghost", 1);
        });
        backend.serve("account.setVerifiedBadge", (params, files) -> {
            // The verified badge for a phone number that no other account verified with.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            if (account.verify == 1) return Backend.error(ERROR_VERIFIED);
            String phone = params.getOrDefault("phoneNumber", "").replaceAll("[\\s()-]", "");
            if (!phone.matches("\\+?\\d{8,15}")) return Backend.error(ERROR_PHONE_INVALID);
            for (Backend.Account other : backend.accounts.values()) {
                if (phone.equals(other.details.get("phone"))) return Backend.error(ERROR_PHONE_TAKEN);
            }
            account.details.put("phone", phone);
            account.verify = 1;
            return Backend.ok();
        });
        backend.serve("account.claimAdReward", (params, files) -> {
            // A watched rewarded ad: more free messages, answered with the new quota.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            account.freeMessages += AD_REWARD_MESSAGES;
            return Backend.ok().put("quota", Backend.quota(account));
        });
        backend.serve("account.spinWheel", (params, files) -> {
            // action status: the spins left; spin: one of them, landing on a random segment whose
            // prize changes the balance (never below 0); adReward: a watched ad adds a spin while
            // today's ad spins last.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Spins today = spins.computeIfAbsent(account.id, id -> new Spins());
            if (!LocalDate.now().equals(today.day)) {
                today.day = LocalDate.now();
                today.left = DAILY_SPINS;
                today.adsWatched = 0;
            }
            String action = params.getOrDefault("action", "");
            JSONObject reply;
            if (action.equals("spin")) {
                if (today.left <= 0) {
                    reply = Backend.error(ERROR_NO_SPINS);
                } else {
                    int index = random.nextInt(PRIZES.length);
                    today.left--;
                    account.balance = Math.max(0, account.balance + PRIZES[index]);
                    reply = Backend.ok().put("index", index).put("prize", PRIZES[index]);
                }
            } else if (action.equals("adReward")) {
                if (today.adsWatched >= DAILY_AD_SPINS) {
                    reply = Backend.error(ERROR_NO_SPINS);
                } else {
                    today.adsWatched++;
                    today.left++;
                    reply = Backend.ok();
                }
            } else if (action.equals("status")) {
                reply = Backend.ok();
            } else {
                return Backend.error(Backend.ERROR_INVALID_VALUE);
            }
            return reply.put("spins_left", today.left).put("can_add_spin", today.adsWatched < DAILY_AD_SPINS)
                    .put("pro_cost", PRO_COST).put("balance", account.balance);
        });
        backend.serve("gifts.select", (params, files) -> {
            // The gifts on offer after itemId, 20 at a time; the VIP gift only when vip is 1.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            long after = number(params.get("itemId"));
            JSONArray items = new JSONArray();
            long last = after;
            for (int[] gift : CATALOG) {
                if (gift[0] <= after || items.length() == 20) continue;
                if (gift[2] == VIP_CATEGORY && !"1".equals(params.get("vip"))) continue;
                items.put(giftJson(backend, pictures, gift));
                last = gift[0];
            }
            return Backend.ok().put("itemId", last).put("items", items);
        });
        backend.serve("gifts.send", (params, files) -> {
            // A gift from the catalog, paid with credits: the balance drops by its cost.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            int[] gift = catalogGift(number(params.get("giftId")));
            Backend.Account to = backend.account(number(params.get("giftTo")));
            if (gift == null || gift[2] == VIP_CATEGORY || to == null || to == account) return Backend.error(Backend.ERROR_INVALID_VALUE);
            if (to.blocked.contains(account.id)) return Backend.error(ERROR_GIFTS_NOT_ALLOWED);
            if (account.balance < gift[1]) return Backend.error(ERROR_NOT_ENOUGH_CREDITS).put("balance", account.balance);
            account.balance -= gift[1];
            give(backend, pictures, gift, account, to, params);
            return Backend.ok().put("balance", account.balance);
        });
        backend.serve("gifts.vipCheck", (params, files) -> {
            // Whether the VIP gift may go to giftTo (0 or the account itself: to the buyer), and the gift.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account to = vipRecipient(backend, account, params);
            if (to == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            int refused = vipRefused(account, to);
            if (refused != 0) return Backend.error(refused);
            return Backend.ok().put("gift", giftJson(backend, pictures, catalogGift(VIP_CATEGORY)));
        });
        backend.serve("gifts.sendVip", (params, files) -> {
            // The VIP gift bought in the store: VIP and pro for giftTo, or for the buyer when giftTo is 0.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            Backend.Account to = vipRecipient(backend, account, params);
            if (to == null) return Backend.error(Backend.ERROR_INVALID_VALUE);
            int refused = vipRefused(account, to);
            if (refused == 0) refused = redeem(redeemed, params, "beechat.vip.gift");
            if (refused != 0) return Backend.error(refused);
            to.vip = 1;
            to.pro = 1;
            if (to == account) return Backend.ok().put("status", "self").put("pro", 1);
            give(backend, pictures, catalogGift(VIP_CATEGORY), account, to, params);
            return Backend.ok().put("status", "gifted");
        });
        backend.serve("gifts.remove", (params, files) -> {
            // Removes a gift that the account received.
            Backend.Account account = backend.signedIn(params);
            if (account == null) return Backend.error(Backend.ERROR_ACCESS_TOKEN);
            String id = Long.toString(number(params.get("itemId")));
            return account.gifts.removeIf(gift -> id.equals(gift.get("id"))) ? Backend.ok() : Backend.error(Backend.ERROR_INVALID_VALUE);
        });
    }

    /** Adds the catalog gift from one account to another's received gifts, with the request's message. */
    private static void give(Backend backend, Map<Integer, String> pictures, int[] gift, Backend.Account from, Backend.Account to,
            Map<String, String> params) {
        Map<String, String> received = new HashMap<>();
        received.put("id", Long.toString(backend.nextId()));
        received.put("giftId", Integer.toString(gift[0]));
        received.put("giftFromUserId", Long.toString(from.id));
        received.put("imgUrl", picture(backend, pictures, gift));
        received.put("message", params.getOrDefault("message", ""));
        received.put("giftAnonymous", "1".equals(params.get("giftAnonymous")) ? "1" : "0");
        received.put("createAt", Long.toString(System.currentTimeMillis() / 1000));
        to.gifts.add(received);
    }

    /** 0 when the purchase names product and a token never redeemed, which it then redeems; else the error_code. */
    private static int redeem(Set<String> redeemed, Map<String, String> params, String product) {
        String token = params.getOrDefault("purchaseToken", "");
        if (!product.equals(params.get("productId")) || token.isEmpty()) return ERROR_PURCHASE_NOT_VERIFIED;
        return redeemed.add(token) ? 0 : ERROR_PURCHASE_USED;
    }

    /** Whom the VIP gift goes to: the account giftTo names, or the buyer when giftTo is 0; null for no such account. */
    private static Backend.Account vipRecipient(Backend backend, Backend.Account buyer, Map<String, String> params) {
        long toId = number(params.get("giftTo"));
        return toId == 0 ? buyer : backend.account(toId);
    }

    /** 0 when from may give to the VIP gift, else the error_code. */
    private static int vipRefused(Backend.Account from, Backend.Account to) {
        if (to.vip == 1) return ERROR_ALREADY_VIP;
        return to.blocked.contains(from.id) ? ERROR_GIFTS_NOT_ALLOWED : 0;
    }

    private static int[] catalogGift(long id) {
        for (int[] gift : CATALOG) {
            if (gift[0] == id) return gift;
        }
        return null;
    }

    private static JSONObject giftJson(Backend backend, Map<Integer, String> pictures, int[] gift) throws JSONException {
        return new JSONObject().put("id", gift[0]).put("cost", gift[1]).put("category", gift[2])
                .put("imgUrl", picture(backend, pictures, gift));
    }

    /** The URL of the gift's picture, a square of its colour, stored on first use. */
    private static String picture(Backend backend, Map<Integer, String> pictures, int[] gift) {
        return pictures.computeIfAbsent(gift[0], id -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(gift[3]));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return backend.storePhoto(new Backend.Upload("image/png", png.toByteArray()));
        });
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
