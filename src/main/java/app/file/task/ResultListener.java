/*
 * Receives the successful entries of a finished FileTask and their count.
 */
package app.file.task;

import java.util.List;

public abstract class ResultListener {

    public abstract void onResult(List list, int size);

}
