package lifecycle;

// Stand-in for the Play services measurement client's remote service interface.
public interface RemoteService {
}
