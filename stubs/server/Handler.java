package server;

/** Computes the answer of one route from the call. */
public interface Handler {

    Answer handle(Call call) throws Exception;
}
