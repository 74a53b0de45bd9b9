/*
 * Checks LogUtil's per-thread logging context: a GUID built from the request and pushed onto the
 * log4j NDC, and org, IP and user values in the log4j2 ThreadContext map. The one test sets values
 * on the test thread, reads them from a second thread, then clears them.
 */
package com.vmware.horizon.common.utils.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.FutureTask;

import org.apache.log4j.NDC;
import org.apache.logging.log4j.ThreadContext;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The per-thread log context (GUID in the NDC, org, user and client IP in the context map). */
class LogUtilTest {

    @Test
    void contextIsPerThreadAndBlankValuesPrintAsDash() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("10.1.2.3");
        LogUtil.setGUID(request);
        String guid = LogUtil.getGUID();
        // The GUID is 15 lowercase hex characters, a colon, then the remote address.
        assertTrue(guid.matches("[0-9a-f]{15}:10\\.1\\.2\\.3"), guid);
        request.setRemoteAddr("10.9.9.9");
        // createGUID on the same request keeps the 15-character prefix, and only the address
        // suffix follows the new remote address.
        assertEquals(guid.substring(0, 15) + ":10.9.9.9", LogUtil.createGUID(request), "one prefix per session");
        LogUtil.setGUID(guid);
        assertEquals(guid, NDC.peek(), "a second set replaces the NDC entry");

        LogUtil.setOrgId("acme");
        // Blank and null values are stored as "-" rather than left unset, as the asserts below
        // show.
        LogUtil.setClientIp("  ");
        LogUtil.setUserId(null);
        assertEquals("acme", ThreadContext.get("orgId"));
        assertEquals("-", ThreadContext.get("ip"));
        assertEquals("-", ThreadContext.get("userId"));

        FutureTask<String> other = new FutureTask<>(() -> LogUtil.getGUID() + "|" + ThreadContext.get("orgId"));
        new Thread(other).start();
        // The fresh thread has an empty NDC (getGUID gives "") and no orgId entry (null), so the
        // result is "|null".
        assertEquals("|null", other.get(), "another thread sees none of it");

        LogUtil.clearGUID();
        LogUtil.clearOrgId();
        assertEquals("", LogUtil.getGUID());
        assertEquals("-", ThreadContext.get("orgId"));
        // Setting a null GUID leaves the NDC empty, so getGUID still gives "".
        LogUtil.setGUID((String) null);
        assertEquals("", LogUtil.getGUID());
    }
}
