/*
 * Stand-in for the app's backend server, which can't be had: marks a handler method.
 */
package stubserver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@code static Object name(Req r)} method of a class listed in {@link StubServer#HANDLERS}
 * as the handler of a path suffix: the part after "/api/2.2/", else after "/appapi/", else the
 * path without its leading "/" (e.g. "user/login.html", "appversion/getlastversion.html",
 * "socialcollection/notice/getNoticeList", "ossyun/upload"). The method returns a
 * {@link Reply} envelope (a JsonObject) or a {@link Reply.File}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route {
    String[] value();
}
