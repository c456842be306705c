package app.util.holder;

/**
 * Class carrying no data.
 */
public class EmptyBox {
}
