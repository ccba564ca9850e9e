package sg.edu.tp.tpdiplomas;

/**
 * Receives a DataLoader's outcome: parsed data is ready, or an error message.
 */
public interface DataLoaderListener
{
	public void onDataAvailable(DataLoader dl);
	public void onError(DataLoader dl, String error);
}
