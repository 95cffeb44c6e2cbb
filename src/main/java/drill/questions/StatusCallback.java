package drill.questions;

/**
 * Usato dal parser per notificare alla GUI il progredire della lettura del file
 * delle domande.
 * 
 */
public class StatusCallback {
	/**
	 * Chiamato prima che la lettura inizi
	 * @param source Il file da cui verranno lette le domande.
	 */
	public void readingStarted(String source){};
	/**
	 * Chiamato quando una domanda è stata correttamente letta
	 * @param q La domanda letta
	 */
	public void questionReaded(Question q){};
	/**
	 * Chiamato al termine della lettura
	 * @param totalReaded Domande lette correttamente
	 * @param totalMalformed Conta le domande con un formato sbagliato
	 */
	public void readingFinished(int totalReaded, int totalMalformed){};
}
