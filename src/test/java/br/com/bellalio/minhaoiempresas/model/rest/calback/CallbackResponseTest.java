package br.com.bellalio.minhaoiempresas.model.rest.calback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkErrorException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.utils.gson.AnnotationExclusionStrategy;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

/**
 * The failure mapping every use case's callback rests on: each Retrofit failure becomes exactly one
 * event on the bus, the one the presenters subscribe to (no Android runtime needed).
 */
public class CallbackResponseTest {

    private static final String URL = "http://127.0.0.1/1/empresa";
    private static final String BODY = "{\"code\":\"E12\",\"title\":\"Atenção\",\"message\":\"Tente mais tarde\",\"target\":\"TELA_CEP\"}";

    @Test
    public void httpStatusWithErrorBodyBecomesItsEventCarryingTheBody() {
        assertBody(BadRequestException.class, fail(400, BODY));
        assertBody(UnauthorizedException.class, fail(401, BODY));
        assertBody(ForbiddenException.class, fail(403, BODY));
        assertBody(NotFoundException.class, fail(404, BODY));
        assertBody(UnexpectedErrorException.class, fail(500, BODY));

        // the version-update header turns a 403 into the blocked-version event with its address
        NetworkErrorException blocked = fail(403, BODY, new Header("X-MIP-USER-TOKEN", "t"),
                new Header("X-MIP-VC-UPDATE-URL", "https://store.example/app"));
        assertEquals(AppVersionBlockedException.class, blocked.getClass());
        assertEquals("https://store.example/app", ((AppVersionBlockedException) blocked).getUpdateVersionUrl());
        // the header on another status changes nothing
        assertBody(UnauthorizedException.class, fail(401, BODY, new Header("X-MIP-VC-UPDATE-URL", "https://store.example/app")));
    }

    @Test
    public void unreadableBodyOrNoAnswerKeepsOnlyTheSessionStatuses() {
        assertEquals(UnauthorizedException.class, fail(401, "<html>erro</html>").getClass());
        assertEquals(ForbiddenException.class, fail(403, "<html>erro</html>").getClass());
        NetworkErrorException other = fail(404, "<html>erro</html>");
        assertEquals(UnexpectedErrorException.class, other.getClass());
        assertNull(other.getMessage());

        assertEquals(NetworkUnavailable.class,
                post(RetrofitError.networkError(URL, new IOException("unreachable"))).getClass());
        assertEquals(UnexpectedErrorException.class,
                post(RetrofitError.unexpectedError(URL, new IllegalStateException())).getClass());
    }

    private static void assertBody(Class<?> type, NetworkErrorException event) {
        assertEquals(type, event.getClass());
        assertEquals(Arrays.asList("E12", "Atenção", "Tente mais tarde", "TELA_CEP"),
                Arrays.asList(event.getCode(), event.getTitle(), event.getMessage(), event.getTarget()));
    }

    private static NetworkErrorException fail(int status, String body, Header... headers) {
        Response response = new Response(URL, status, "status " + status, new ArrayList<>(Arrays.asList(headers)),
                new TypedByteArray("application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8)));
        return post(RetrofitError.httpError(URL, response, 
                new GsonConverter(new GsonBuilder().setExclusionStrategies(new AnnotationExclusionStrategy()).create()), null));
    }

    /** Hands the failure to a use case's callback and returns the one event it posted. */
    private static NetworkErrorException post(RetrofitError error) {
        final List<Object> posted = new ArrayList<>();
        Bus bus = new Bus(ThreadEnforcer.ANY) {
            @Override
            public void post(Object event) {
                posted.add(event);
            }
        };
        new CallbackResponse<Object>(bus) {
            @Override
            public void success(Object o, Response response) {
            }
        }.failure(error);
        assertEquals(1, posted.size());
        return (NetworkErrorException) posted.get(0);
    }
}
