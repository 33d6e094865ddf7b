package calrolix;

/**
 * Interfaz de marca para quienes deseen implementar el manejo de datos
 */
public interface ManejadorDatos {
}
