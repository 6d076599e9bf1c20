package biz.galnevex.dados;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.tappx.TAPPXAdBanner;

import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Single-player dice bluffing against the machine. The player shakes to roll three dice and claims
 * a value that must beat the previous bid. The opponent either believes the claim and rolls, or
 * disputes it. Each side starts with five lives.
 */
public class SinglePlayer extends Activity implements SensorEventListener, View.OnTouchListener {
	Logger logger = Logger.getLogger("SinglePlayer");
	
	// Caracteristicas comunes Single y Multiplayer
	private static final int SHAKE_THRESHOLD = 400; // Umbral para que lea el agitado del dispositivo
	public static int MILISEGUNDOS_ESPERA = 5000;
	private final String TAPPX_KEY = "YOUR_TAPPX_KEY"; // Key para la biblioteca de anuncios TAPPX
	private PublisherAdView adBanner = null;	
	
	Random numero; // Generador de numeros aleatorios
	Random rngg = new Random();
    ImageView dice_picture, dice_picture2, dice_picture3; // ImageViews donde se cargan los dados
    ImageView vida1, vida2, vida3, vida4, vida5, vidapc1, vidapc2, vidapc3, vidapc4, vidapc5; // vidas barra
    ImageView jj, samu, emptyLetterView; // Imagenes flotantes
    ImageButton botonMentira, botonVerdad, botonTirar, botonSiguiente, botonSonido, botonSalir, interrogacion; // Botones con imagen de mentira, verdad, tirar y pasar a la siguiente ronda (o a single player)
    Button botonPasarCubilete, botonVer, button; // Pasar cubilete y ver respectivamente
    TextView textView, textView2; // Titulo y texto donde se muestra la tirada de la máquina
    EditText edittext; // Caja para tiradas manuales
    ImageView cubilete; // Icono del cubilete
    private AbsoluteLayout singleplayerlayout; // Layout donde se almacena todo
    
	// ADS
	private InterstitialAd interstitial; // Publicidad de pantalla completa admob

	// Sensores
	private SensorManager senSensorManager; // Binder del sensor
	private Sensor senAccelerometer; // Declaramos el sensor
	private float last_x, last_y, last_z; // Variables para las medidas del acelerómetro
	private long lastUpdate = 0; 
	
	// Audios
	SoundPool dice_sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);	// Instanciamos un SoundPool para los diferentes sonidos
	SoundPool thuglife = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	SoundPool ganar = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	int sound_id; // Id del sonido
	
	// Variables de uso general
	boolean locked1 = false, locked2 = false, locked3 = false, metersacar = false, arrastrar = false, bloqueo = false, sonido = true, rolling = false, tuTurno = true; 
	/**
	 * dado1 to dado3 hold each die's last face, from 1 to 6.
	 */
	int rng, rng2 , rng3, dado1, dado2, dado3, cont = 0, ayuda = 0;
	int comprobarOrden;

	// CONFIG JUEGO SINGLE PLAYER
	int[] tirada = new int[3];
	String numeros, numerosInventados;
	/**
	 * tiradaAnterior is the bid to beat, tiradaActual the real roll, and tiradaSupuesta the
	 * claimed value. All use the three-digit encoding from crearDados.
	 */
	int tiradaAnterior = 111, tiradaActual, tiradaSupuesta; 
	int jugada = 0, vidaPlayer = 5, vidaComputer = 5;
	int probabilidad; // Probabilidad de la máquina de ser mentiroso
	
	@Override
    protected void onCreate(Bundle savedInstanceState) { /*-----------------------------------------------------------------------------------------------------------------------------------------*/
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player);
        
		senSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); // Gestion global de los sensores 
		senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // Sensor concreto (acelerometro en este caso)
		senSensorManager.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_NORMAL); // Binder sensor acelerometro
        
        // Referencia de las ImageView
		dice_picture 	= (ImageView) findViewById(R.id.imageView1); // Cargamos la imagen dado 1 desde layout
		dice_picture2 	= (ImageView) findViewById(R.id.imageView2); // Carga dado 2
		dice_picture3 	= (ImageView) findViewById(R.id.imageView3); // Carga dado 3
		
		vida1 			= (ImageView) findViewById(R.id.vida1); //vida1
		vida2 			= (ImageView) findViewById(R.id.vida2); //vida2
		vida3 			= (ImageView) findViewById(R.id.vida3); //vida3
		vida4 			= (ImageView) findViewById(R.id.vida4); //vida4
		vida5 			= (ImageView) findViewById(R.id.vida5); //vida5
		vidapc1 		= (ImageView) findViewById(R.id.vidapc1); //vidapc1
		vidapc2 		= (ImageView) findViewById(R.id.vidapc2); //vidapc2
		vidapc3 		= (ImageView) findViewById(R.id.vidapc3); //vidapc3
		vidapc4 		= (ImageView) findViewById(R.id.vidapc4); //vidapc4
		vidapc5 		= (ImageView) findViewById(R.id.vidapc5); //vidapc5
		jj				= (ImageView) findViewById(R.id.imageView4);
		samu			= (ImageView) findViewById(R.id.imageView5);
		emptyLetterView = (ImageView) findViewById(R.id.emptyLetterView);
		
		cubilete 		= (ImageView) findViewById(R.id.imageView);		
		botonPasarCubilete 	= (Button) findViewById(R.id.pasarcubilete);
		botonVer 	= (Button) findViewById(R.id.ver);
		button 	= (Button) findViewById(R.id.button);
		botonMentira	= (ImageButton) findViewById(R.id.mentira);
		botonVerdad	= (ImageButton) findViewById(R.id.verdad);
		botonTirar	= (ImageButton) findViewById(R.id.tirar);
		botonSiguiente	= (ImageButton) findViewById(R.id.singleplayer);
		botonSonido	= (ImageButton) findViewById(R.id.imagebutton);
		botonSalir	= (ImageButton) findViewById(R.id.imagebutton2);
		interrogacion = (ImageButton) findViewById(R.id.imageButton);		
		edittext	= (EditText) findViewById(R.id.editText);
		textView 	= (TextView) findViewById(R.id.textView); 
		textView2 	= (TextView) findViewById(R.id.textView2); // Textview donde se mostrara la tirada de la máquina
		singleplayerlayout	= (AbsoluteLayout) findViewById(R.id.singleplayerlayout);
		
		//ADS------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		AdView mAdView = (AdView) findViewById(R.id.adView); // Cargamos la referencia de la publicidad de admob
		AdRequest adRequest = new AdRequest.Builder().build(); // Creamos la publicidad
		mAdView.loadAd(adRequest); // Cargamos esa publicidad usando la publicidad instanciada
	    
	    //Pantalla completa---------------------------------------------------
	    
	    interstitial = new InterstitialAd(this); // Instanciamos un objeto de tipo InterstitialAd (publicidad que se puede cerrar)
	    interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID"); // Definimos el ID del objeto de tipo InterstitialAd
	    interstitial.loadAd(adRequest);  // Construimos la request
	    
	    // Audios--------------------------------------------------
		sound_id = dice_sound.load(this, R.raw.shake_dice, 1); // Instanciamos el sonido especificando el contexto (esta clase), la ruta, y un entero equivalente a tu prioridad con respecto a los sonidos
		sound_id = thuglife.load(this, R.raw.thuglife, 1);
		sound_id = ganar.load(this, R.raw.ganar, 1);
		//---------------------------------------------------------
		
		if (ayuda <= 6){	// Función IFTAYUDA			
			Toast SampleToast=Toast.makeText(this, "Agita para tirar", Toast.LENGTH_SHORT); // Toast personalizado			
			SampleToast.setGravity(0,0, 0); // Posición del toast
			SampleToast.show(); // Mostramos Toast
			ayuda++; // Incrementamos el contador de ayuda
		} // CIERRE IFTAYUDA
		Toast SampleToast=Toast.makeText(this, "Puedes desactivar la ayuda pulsando la interrogación", Toast.LENGTH_SHORT); // Toast personalizado			
		SampleToast.setGravity(100, 100, 0); // Posición del toast
		SampleToast.show(); // Mostramos Toast
		
		cubilete.setVisibility(View.INVISIBLE);
		jj.setVisibility(View.INVISIBLE);
		samu.setVisibility(View.INVISIBLE);
		botonPasarCubilete.setVisibility(View.INVISIBLE);
		botonVer.setVisibility(View.INVISIBLE);
		botonMentira.setVisibility(View.INVISIBLE);
		botonVerdad.setVisibility(View.INVISIBLE);
		botonTirar.setVisibility(View.INVISIBLE);
		botonSiguiente.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.INVISIBLE);
		edittext.setVisibility(View.INVISIBLE); 
		button.setVisibility(View.INVISIBLE);
		cubilete.setOnTouchListener(this);
		singleplayerlayout.setOnTouchListener(this);
		botonSiguiente.setVisibility(View.INVISIBLE);
		
        // Para salir a menu principal usando boton de salir
        Intent intent = getIntent(); 
		// finish() does not return early, so the rest of onCreate still runs before the activity
		// closes.
		boolean exit = intent.getBooleanExtra("EXIT", false);
	    if (exit)	{
	    	finish(); // Con la variable 'exit' asignada mediante el intent del boton salir de la actividad actual nos salimos
	    }
        // Gestion del sensor
        handler = new Handler(callback); // Declaramos un handler para la tarea (asignándole su propio método que definiremos abajo 'Callback')

        
        // Asignación de un evento click a los dados -------------------------------------------------------------------------------------------------
        dice_picture.setOnClickListener(new View.OnClickListener() {

        	public void onClick(View v) {
        		if (metersacar){ // Solo se puede sacar el dado cuando metersacar está activo
	            	// Tapping toggles a die out (transparent and held) or back in. A held die
	            	// keeps its value on the next shake.
	            	if (!locked1) { // Si el dado (definido por su imagen dice_picture[1]) NO está bloqueado se entra
	            		dice_picture.setAlpha(0); // Cargamos una imagen transparente para simular que se saca el dado
	            		locked1 = true; // Bloquear el dado
	            	}	
	            	else{
	            		dice_picture.setAlpha(255); // Meter el dado ensamblando de nuevo la imagen
	            		locked1 = false; // Desbloquea el dado para que pueda tirarse
	            	}
        		}
        	} 
        });	 
        dice_picture2.setOnClickListener(new View.OnClickListener() {

        	public void onClick(View v) {
        		if (metersacar){
	            	if (!locked2) {
	            		dice_picture2.setAlpha(0);
	            		locked2 = true;
	            	}	
	            	else{
	            		dice_picture2.setAlpha(255);
	            		locked2 = false;        		
	            	}
        		}
        	} 
        });		
        dice_picture3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	
            	if (metersacar){
	            	if (!locked3) {
	            		locked3 = true;
	            		dice_picture3.setAlpha(0);
	            	}
	            	else{
	            		dice_picture3.setAlpha(255);
	            		locked3 = false;        		
	            	}
            	}
            }
        });
        
        // FIN Onclick de los dados -------------------------------------------------------------------------------------------------
    }
    /*----------------------------------------------------------------------------------------------------------FIN CREATE-------------------------------------*/
    

	
	public void onSensorChanged(SensorEvent sensorEvent) { /*-----------------------------------------------------------------------------------------------------------*/
		Sensor mySensor = sensorEvent.sensor; // Nos situamos en las funciones de los sensores
			// bloqueo stops shakes from rolling between a finished roll and the next allowed one.
			if (!bloqueo){ // Si el sensor está bloqueado no se lee
		 
		        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) { // Si estamos usando el acelerometro (y no otro sensor) se entra
		            float x = sensorEvent.values[0]; // Se introducen los valores en la variable 'x' para poder operarla
		            float y = sensorEvent.values[1]; // 'y' para poder operarla
		            float z = sensorEvent.values[2]; // 'z' para poder operarla
		            
	                long curTime = System.currentTimeMillis();
	                
	                // At most one shake evaluation per 100 ms. lastUpdate only advances inside
	                // this gate.
	                if ((curTime - lastUpdate) > 100) { // Se capta siempre y cuando el último update sea superior a 100 milisegundos
	                    long diffTime = (curTime - lastUpdate);
	                    lastUpdate = curTime;
	     	 
	                    // Change in the summed axes since the previous reading, scaled per 10 s.
	                    // For example, a sum change of 5 over 100 ms gives 5 / 100 * 10000 = 500,
	                    // which is above 400 and counts as a shake.
	                    float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000; // Speed es la velocidad del movimiento
	     
	                    if  (speed > SHAKE_THRESHOLD) { // Si la 'speed' (velocidad estimada del dispositivo) es superior a 'SHAKE_TRESHOLD' (variable creada y definida arriba), se crea el dado (detectado shaking)
	                    	// A shake closes taking dice out and shows the claim box and its
	                    	// button.
	                    	metersacar = false;
	                    	edittext.setVisibility(View.VISIBLE);
	                    	button.setVisibility(View.VISIBLE);
	                            // rolling stays true until the handler callback clears it, so
	                            // repeated shakes during the 400 ms animation don't schedule extra
	                            // rolls.
	                            if (!rolling){ // Siempre y cuando no estemos rolando el dado se entra
	                            	rolling = true; // Empieza el proceso de shaking
			                        if (locked1 == false && bloqueo == false){ // Si el dado NO ha sido bloqueado y no estamos tirando manualmente se entra para cambiar la imagen por la animación
			                        	dice_picture.setImageResource(R.drawable.dice3droll); // Cargamos la animación del dado		                        			                        
			                        }	                            	
			                        if (locked2 == false && bloqueo == false){
			                        	dice_picture2.setImageResource(R.drawable.dice3droll);		                        
			                        }
			                        if (locked3 == false && bloqueo == false){
			                        	dice_picture3.setImageResource(R.drawable.dice3droll);			                        
			                        }
		                            if (sonido)
		                            	dice_sound.play(sound_id, 1, 1, 0, 0, 1);	// Play the sound	  
		                            
		                            botonPasarCubilete.setVisibility(View.VISIBLE); // Mostramos el botón 'pasarcubilete' tras la primera tirada
		                            // Timer runs Roll on its own thread. Roll only posts to
		                            // handler, so crearDados and the view changes run on the main
		                            // thread after 400 ms.
		                            timer.schedule(new Roll(), 400); // "Manejador del timer" save la animación durante 400 milisegundos y ejecuta el método run que hay abajo
		                            if (ayuda <= 6){
		            					Toast SampleToast=Toast.makeText(this, "Di la verdad o miente y pulsa el boton", Toast.LENGTH_LONG); // Toast personalizado			
		            					SampleToast.setGravity(0,0, 0); // Posición del toast
		            					SampleToast.show(); // Mostramos Toast
		            				}							
	                            }
	                    }
	                }
	                    
	                // These are refreshed on every accelerometer event, not only when the 100 ms
	                // gate passes.
	                last_x = x;
	                last_y = y;
	                last_z = z;
		        }
        	}
	} // Fin funcion onSensorChanged
 
	public void onAccuracyChanged(Sensor sensor, int accuracy) { // Requerida por la interfaz SensorListener, pero no usada en este juego
	}
	
	public void HandleClick(View view) {
	}
	            
	
	/*REFEREE------DADOS-------------------------------------------------------------------*/
	
	Handler handler; // Manejador de tiempos
	Handler.Callback callback = new Handler.Callback() { // Clase anonima que no tiene nombre y se instancia al lado de su definicion
		public boolean handleMessage(Message msg) { // CREAR NUEVO DADO (se ejecuta a los 400 milisegundos acabada la animación)
			crearDados(); // Introducir rng 1, 2 y 3 a sus respectivos dados.
			rolling = false; // El shaking ha acabado.
			// The order matters here. crearDados only rerolls while bloqueo is false, so the lock
			// must be set after it runs; setting it first would leave the dice unchanged.
			bloqueo=true; // Bloqueamos el sensor. NO SE MUEVE.
			arrastrar=false; // Impedimos el arrastre del cubilete.
			
			dice_picture.setAlpha(255); // Meter los dados de nuevo en el cubilete.
			dice_picture2.setAlpha(255); // Meter los dados de nuevo en el cubilete.
			dice_picture3.setAlpha(255); // Meter los dados de nuevo en el cubilete.
			return true;
		}
	};	
	Timer timer = new Timer();

	/**
	 * Fires once after 400 ms so the roll animation is visible. It only posts to the main-thread
	 * handler.
	 */
	class Roll extends TimerTask { // Imprime los dados con un retraso de 400 milisegundos para que de tiempo a verse la animación del dado moviendose.
		public void run() { // CALCULAR NUEVA TIRADA
			handler.sendEmptyMessage(0);	
		}
	}	
	//FIN REFEREE--------------------------------------------------------------------------------------------------------------------	
	
	
	public void onClick(View v) { /*-------------------------------------------------------------------------------------------------------------------------------------------------------*/ // Desde aqui se gestionan los objetos pulsados
		switch (v.getId()) { // Según el id de la vista pulsada
		case R.id.pasarcubilete: // Dependiendo del objeto pulsado entra a una sección u otra 
			logger.info("Se pulsa Pasar cubilete");
			
			// Dice faces are 1 to 6, so any claim containing 7, 8, 9 or 0 is rejected before
			// parsing.
			if (!(edittext.getText().toString().contains("7") || edittext.getText().toString().contains("8") || edittext.getText().toString().contains("9") || edittext.getText().toString().contains("0"))){
				// The emptiness check comes first so parseInt never sees an empty string. The
				// claim must be strictly greater than the current bid.
				if (!edittext.getText().toString().isEmpty() && Integer.parseInt(edittext.getText().toString()) > tiradaAnterior){
					
					edittext.setVisibility(View.INVISIBLE);
					button.setVisibility(View.INVISIBLE);
					tuTurno = false;
					logger.info("Tu turno = " + tuTurno);
					arrastrar = false;
					tiradaSupuesta = Integer.parseInt(edittext.getText().toString());
					logger.info("la tirada supuesta pasa a ser " + tiradaSupuesta);
					cubilete.setVisibility(View.VISIBLE);	
					botonPasarCubilete.setVisibility(View.INVISIBLE);
					
					// Uniform integer from 1 to 20. Each threshold below sets how often the
					// machine believes the player. For example, "<= 12" believes 12 times in 20
					// (60%), "< 19" 18 in 20 (90%), and "<= 3" 3 in 20 (15%).
					probabilidad = (int) (Math.random() * 20 + 1);
					logger.info("Probabilidad = " + probabilidad);
					// On the first claim of a round, anything under 661 is believed, 661 to 663 is
					// believed half the time (probabilidad 1 to 10), and anything above 663 is
					// always disputed.
					if(jugada == 1){
						if (tiradaSupuesta < 661){
							Creer();
						}
						if (tiradaSupuesta >= 661 && tiradaSupuesta <= 663){
							if (probabilidad <= 10)
								Creer();
							else
								noCreer();
						}
						if (tiradaSupuesta > 663){
							noCreer();
						}
					}
					else{
						// Higher bids are believed less often. 665 and 666 are always disputed.
						if (tiradaSupuesta >= 111 && tiradaSupuesta < 333){
							Creer();
						}
						else if (tiradaSupuesta >= 333 && tiradaSupuesta < 444){
							if (probabilidad < 19){
								Creer();
							}
							else{
								noCreer();
							}
						}
						else if (tiradaSupuesta >= 444 && tiradaSupuesta < 555){
							if (probabilidad <= 17){
								Creer();
							}
							else{
								noCreer();
							}
						}
						else if (tiradaSupuesta >= 555 && tiradaSupuesta < 631){
							if (probabilidad <= 12){
								Creer();
							}
							else{
								noCreer();
							}
						}					
						else if (tiradaSupuesta >= 631 && tiradaSupuesta < 644){
							if (probabilidad <= 10){
								Creer();
							}
							else{
								noCreer();
							}
						}					
						else if (tiradaSupuesta >= 644 && tiradaSupuesta < 654){
							if (probabilidad <= 9){
								Creer();
							}
							else{
								noCreer();
							}
						}					
						else if (tiradaSupuesta >= 654 && tiradaSupuesta < 661){
							if (probabilidad <= 8){
								Creer();
							}
							else{
								noCreer();
							}
						}						
						
						else if (tiradaSupuesta >= 661 && tiradaSupuesta < 663){
							if (probabilidad <= 7){
								Creer();
							}
							else{
								noCreer();
							}
						}						
						
						else if (tiradaSupuesta >= 663 && tiradaSupuesta < 664){
							if (probabilidad <= 5){
								Creer();
							}
							else{
								noCreer();
							}
						}
						
						else if (tiradaSupuesta >= 664 && tiradaSupuesta < 665){
							if (probabilidad <= 3){
								Creer();
							}
							else{
								noCreer();
							}
						}
						else if (tiradaSupuesta == 665){
							noCreer();
						}
						else if (tiradaSupuesta == 666){
							noCreer();
						}
					}
				}
				else{
					if (tiradaAnterior == -1){
						Toast SampleToast=Toast.makeText(this, "Introduce un número mayor o igual que 111", Toast.LENGTH_SHORT); // Toast personalizado			
						SampleToast.setGravity(0,0, 0); // Posición del toast
						SampleToast.show(); // Mostramos Toast
					}
					else{
						Toast SampleToast=Toast.makeText(this, "Introduce un número mayor que " + tiradaAnterior, Toast.LENGTH_SHORT); // Toast personalizado
						SampleToast.setGravity(0,0, 0); // Posición del toast
						SampleToast.show(); // Mostramos Toast
					}
				}					
			}
			else{
				Toast SampleToast=Toast.makeText(this, "No seas un puto listillo", Toast.LENGTH_SHORT); // Toast personalizado			
				SampleToast.setGravity(0,0, 0); // Posición del toast
				SampleToast.show(); // Mostramos Toast				
			}
				
			break;
		case R.id.singleplayer: // Siguiente ronda
			  // Once either side has no lives, "next round" returns to MainActivity and ends the
			  // process instead of continuing.
			  if (vidaPlayer == 0 || vidaComputer == 0){
				  Intent a = new Intent(this, MainActivity.class);
				  startActivity(a);
				  System.exit(0);
			  }	  
				arrastrar=false;	// Impedimos arrastrar el cubilete y desbloqueamos el sensor
				bloqueo=false;
				jj.setVisibility(View.INVISIBLE);
				samu.setVisibility(View.INVISIBLE);
				cubilete.setVisibility(View.INVISIBLE); 
				botonSiguiente.setVisibility(View.INVISIBLE);
				if (ayuda <= 6){	// Función IFTAYUDA			
					Toast SampleToast=Toast.makeText(this, "Agita para tirar", Toast.LENGTH_SHORT); // Toast personalizado			
					SampleToast.setGravity(0,0, 0); // Posición del toast
					SampleToast.show(); // Mostramos Toast
					ayuda++; // Incrementamos el contador de ayuda
				}
			break;	
		case R.id.imagebutton2: // Boton salir al menu principal
            Intent intent = new Intent(getApplicationContext(), MainActivity.class); // Intent que asigna la actividad actual
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Limpiamos la actividad de la actual con TOP
            intent.putExtra("EXIT", true); // Pasamos al activity_main la variable boolean "EXIT" con valor 'true'
            startActivity(intent); // Paramos la actividad actual y activamos activity_main				
            System.exit(0);
			break;
		case R.id.imageButton: // Boton ayuda
			// ayuda counts "shake" hints. They show while it is at most 6, so seven times, and
			// setting it to 7 disables them. This button turns them on (0) when they are off, above 6,
			// and off (7) otherwise.
			if (ayuda > 6){
				ayuda = 0;
				Toast.makeText(this, "Ayuda activada", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(this, "Ayuda desactivada", Toast.LENGTH_SHORT).show();
				ayuda = 7;
			}
			break;
		case R.id.imagebutton: // Boton sonido 
			if(sonido){ // Si el sonido esta ON lo paramos cambiando la imagen de boton
				Toast.makeText(this, "Sonido desactivado", Toast.LENGTH_SHORT).show();
				botonSonido.setBackgroundResource(R.drawable.off); // Cambiamos la imagen de fondo por la de sonido off
				sonido=false; //Cambio a false la variable sonido.
			}
			else{  // Si el sonido esta OFF volvemos a activarlo restaurarlo cambiando la imagen de boton
				Toast.makeText(this, "Sonido activado", Toast.LENGTH_SHORT).show();
				botonSonido.setBackgroundResource(R.drawable.on); // Cambiamos la imagen de fondo por la de sonido on
				sonido=true;
			}
			break;	
		case R.id.verdad: // Botón verdad
			
			logger.info("Se pulsa Verdad");
			tuTurno=true;
			logger.info("Tu turno = " + tuTurno);
			// Accepting the machine's claim makes it the bid the player must beat next.
			tiradaAnterior = tiradaSupuesta;
			logger.info("Al pulsar verdad, la tirada anterior pasa a ser " + tiradaAnterior);			
			
			// A believed 666 against a real 666 ends the round with no life lost and resets it as
			// comprobarGanador does.
			if (tiradaSupuesta == 666 && tiradaActual == 666){ // Si es empate
				Toast.makeText(this, "Empate", Toast.LENGTH_LONG).show(); // Indicamos en pantalla el empate
				
				jugada = 0;
				logger.info("Jugada numero " + jugada);
				tuTurno = true;
				logger.info("Tuturno es :" + tuTurno);		
				
				meterDados();
				
				tiradaAnterior = 1;
				logger.info("Tirada anterior pasa a ser " + tiradaAnterior);
				tiradaActual = 111;
				logger.info("Tirada actual pasa a ser " + tiradaActual);
			}
			
			cubilete.setVisibility(View.INVISIBLE);
			textView2.setVisibility(View.INVISIBLE); // Ocultar la parte de credibilidad
			botonMentira.setVisibility(View.INVISIBLE);
			botonVerdad.setVisibility(View.INVISIBLE); // Ocultar el botón verdad
			botonSiguiente.setVisibility(View.VISIBLE); // Mostrar botonSiguiente.
			
			bloqueo=true;
			// Lets the player tap dice to take them out before the next shake. Shaking clears this
			// again.
			metersacar=true;
			meterDados();
			if (ayuda <= 6){
				Toast SampleToast=Toast.makeText(this, "Puedes sacar cualquiera de estos dados pulsando sobre ellos", Toast.LENGTH_SHORT); // Toast personalizado			
				SampleToast.setGravity(0,0, 0); // Posición del toast
				SampleToast.show(); // Mostramos Toast
			}
			break;
		case R.id.mentira: // Botón mentira pulsado (ahora el script de tirada solo sera usado para verificar si se miente o no)
			// Set before comprobarGanador runs, so the result is scored as the player challenging
			// the machine's claim.
			tuTurno=true;

			textView2.setVisibility(View.INVISIBLE); // Ocultar la parte de credibilidad
			botonMentira.setVisibility(View.INVISIBLE);
			botonVerdad.setVisibility(View.INVISIBLE); // Ocultar el botón verdad
			botonSiguiente.setVisibility(View.VISIBLE); // Mostrar botonSiguiente
			
			cubilete.setVisibility(View.INVISIBLE); 
			
			bloqueo=true;
			meterDados();
			
			// The delay lets the hidden buttons and cubilete update before the result is shown.
			temporizador(500); // Con un pequeño retraso comprobamos los ganadores.
			break;
		case R.id.button:
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	        break;
		default:
			break;
		}
	}/*---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------*/ // Cierre evento Onclick	
	
	
    //-------------------------------------------------------METODOS CREADOS POR MI-------------------------------------------------------		
	
	private void Creer(){ // La máquina se cree la tirada y tira los dados
		
		// The machine accepts the player's claim, then rolls its own dice. This runs only if no
		// roll is already pending.
		if (!rolling) { // Siempre y cuando no estemos rolando el dado se entra
        	rolling = true; 
        	if (sonido)
        		dice_sound.play(sound_id, 1, 1, 0, 0, 1);	// Play the sound		                           
        	timer.schedule(new Roll(), 400); // Simulamos que se tira el cubilete durante 400 milisegundos
        	
        	// This must be set before the scheduled Roll fires, because crearDados and mostrarTirada
        	// compare against it.
        	tiradaAnterior = tiradaSupuesta; // Tirada anterior pasa a ser la que hemos seleccionado DON'T TOUCH
        	logger.info("la tirada anterior pasa a ser " + tiradaAnterior);
        	
    		// Clearing bloqueo is what lets crearDados reroll for the machine. It also reopens
    		// shake detection.
    		bloqueo=false; // Se cambia el estado del bloqueo. PUEDE MOVERSE.
    		// Releases any dice the player took out, so the machine rolls all three except its own
    		// held sixes.
    		meterDados(); // Introducimos todos los dados en el cubilete
    		
    		if (ayuda <= 6){
    			Toast SampleToast=Toast.makeText(this, "¿Verdad o mentira?", Toast.LENGTH_SHORT); // Toast personalizado			
    			SampleToast.setGravity(0,0, 0); // Posición del toast
    			SampleToast.show(); // Mostramos Toast
    		}
    		
    		botonMentira.setVisibility(View.VISIBLE);
			botonVerdad.setVisibility(View.VISIBLE);  		
    	}			
	}
	
	/**
	 * The machine disputes the player's claim. tuTurno is still false, so comprobarGanador scores
	 * it as the machine's challenge.
	 */
	private void noCreer(){
		Toast SampleToast=Toast.makeText(this, "No me lo creo", Toast.LENGTH_SHORT); // Toast personalizado			
		SampleToast.setGravity(0,0, 0); // Posición del toast
		SampleToast.show(); // Mostramos Toast
		
		botonMentira.setVisibility(View.INVISIBLE);
		botonVerdad.setVisibility(View.INVISIBLE);
		botonSiguiente.setVisibility(View.VISIBLE);

		cubilete.setVisibility(View.INVISIBLE); 
		
		bloqueo=true;
		meterDados();
		
		temporizador(500); // Con un pequeño retraso comprobamos los ganadores.
	}
	
	
	private void sacarDados(){
		locked1 = true;
        locked2 = true;
        locked3 = true;
	}
	
	/**
	 * Releases all three dice so the next roll rerolls each of them.
	 */
	private void meterDados(){
		locked1 = false;
        locked2 = false;
        locked3 = false;
	}
	
	// Funcion con retraso
	public void temporizador(int milisegundos){
		// Created on the calling main thread, so comprobarGanador runs there after the delay.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() { public void run() { comprobarGanador(); }}, milisegundos);
	}		
	    
    @Override
    protected void onPause() {
        super.onPause();
        dice_sound.autoPause();
		// Stops shake detection while paused; onResume registers the listener again.
		senSensorManager.unregisterListener(this);		
		TAPPXAdBanner.Pause(adBanner);
    }
    
    @Override
    protected void onResume() {
        super.onResume(); 
        dice_sound.autoResume();
		senSensorManager.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
		TAPPXAdBanner.Resume(adBanner);
    }
    
    @Override
    protected void onDestroy() {
      super.onDestroy();
		TAPPXAdBanner.Destroy(adBanner);	// Destroy TAPPX Ad
		dice_sound.release();
		thuglife.release();
		ganar.release();
		// Drops any pending Roll. The Timer cannot schedule again after this.
		timer.cancel();
    } 
	
	// Toques en la pantalla (solo me interesa saber cuando hay un toque en una posicion dada)
	private boolean dragging = false;
	private Rect hitRect = new Rect();
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	boolean t = false; // Sin arrastre no se consume el toque.
      
      if (arrastrar){ // Si permitimos arrastrar
	        t = true; // Por defecto se consume el toque
	        final int action = event.getAction();
	        final int x = (int) event.getX();
	        final int y = (int) event.getY();
	        switch (action) {
		        case MotionEvent.ACTION_DOWN:
			          // Returning false for DOWN on the cubilete passes it on to the layout's
			          // listener, which consumes it. The following MOVE events then arrive with v
			          // as the layout, in layout coordinates.
			          if (v == cubilete){ // si estamos tocando el cubilete
				            dragging = true; // Se puede arrastrar.
				            t = false; // MUEVE
			          }
		          break;
		        case MotionEvent.ACTION_UP:
			          if (dragging) { // si estamos arrastrando se evita que siga arrastrándose
			        	  // On release, the cubilete snaps back to the position of
			        	  // emptyLetterView.
			        	  setSameAbsoluteLocation(cubilete, emptyLetterView); // Dejar el cubilete en el origen 
			          }
			        dragging = false; // Se para de arrastrar.
			        t = false; // DEJA DE MOVERSE
			        break;
		        case MotionEvent.ACTION_MOVE:
			          // Only moves reported by the layout drag the cubilete, since those
			          // coordinates match its AbsoluteLayout position.
			          if (v != cubilete){ // Si no estamos tocando el cubilete
				            if (dragging) {
				            	setAbsoluteLocationCentered(cubilete, x, y);
				            }			        	  
			          }
		          break;
	        }
      }	      
      return t;
    } // FIN TOUCHPOSITION
    
  private void setSameAbsoluteLocation(View v1, View v2){
    // Both views must use AbsoluteLayout.LayoutParams; the cast fails otherwise.
    AbsoluteLayout.LayoutParams alp2 = (AbsoluteLayout.LayoutParams) v2.getLayoutParams();
    setAbsoluteLocation(v1, alp2.x, alp2.y);
  }
  
  private void setAbsoluteLocationCentered(View v, int x, int y){
    // Centres the view on the point. For example, a 100x80 view at (300, 200) gets its top-left
    // corner at (250, 160).
    setAbsoluteLocation(v, x - (v.getWidth() / 2), y - (v.getHeight() / 2));
  }
  
  private void setAbsoluteLocation(View v, int x, int y){
    AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
    alp.x = x;
    alp.y = y;
    // The new params must be set again for the layout to reposition the view.
    v.setLayoutParams(alp); // Asi se cambia la posicion de un objeto con layoutparams
  }  
    
	private void crearDados(){
        // On the machine's turn, dice showing 6 are held out of this roll. meterDados at the end
        // releases them, so the hold lasts for one roll only.
        if (!tuTurno){ // En el turno de la máquina se sacan los seises
	        if (dado1 == 6)
	        {
	        	locked1=true;
	        	logger.info("Se saca el dado 1");
	        }
	        if (dado2 == 6)
	        {
	        	locked2=true;
	        	logger.info("Se saca el dado 2");
	        }		        
	        if (dado3 == 6)
	        {
	        	locked3=true;
	        	logger.info("Se saca el dado 3");
	        }
        }	        
    	// A die is rerolled only when it is not held and bloqueo is false. A held die keeps its
    	// previous dado value and image.
    	if (locked1==false && bloqueo==false){ // Si 1 no está bloqueado 				        	
            rng = (int) ((Math.random() * 6) + 1); // rng toma es un valor aleatorio entre 1 y 6, variable dado1, 2 o 3
            
            dado1=rng;
            
            switch (dado1) { // Switch usando variable dado1 elegir qué incrustar en dice_picture.
                case 1:
                	dice_picture.setImageResource(R.drawable.one);
                    break;
                case 2:
                	dice_picture.setImageResource(R.drawable.two);
                    break;
                case 3:
                	dice_picture.setImageResource(R.drawable.three);
                    break;
                case 4:
                	dice_picture.setImageResource(R.drawable.four);
                    break;
                case 5:
                	dice_picture.setImageResource(R.drawable.five);
                    break;
                case 6:
                	dice_picture.setImageResource(R.drawable.six);
                    break;
    		}				        	    		    
        }
        if (locked2==false && bloqueo==false){
            rng2 = (int) ((Math.random() * 6) + 1);
            
            dado2=rng2;

            
            switch (dado2) {
                case 1:
                	dice_picture2.setImageResource(R.drawable.one);
                    break;
                case 2:
                	dice_picture2.setImageResource(R.drawable.two);
                    break;
                case 3:
                	dice_picture2.setImageResource(R.drawable.three);
                    break;
                case 4:
                	dice_picture2.setImageResource(R.drawable.four);
                    break;
                case 5:
                	dice_picture2.setImageResource(R.drawable.five);
                    break;
                case 6:
                	dice_picture2.setImageResource(R.drawable.six);
                    break;
    		} 
        }
        if (locked3==false && bloqueo==false){
	            rng3 = (int) ((Math.random() * 6) + 1);
	            
	            dado3=rng3;
				 
	            switch (dado3) {
	                case 1:
	                	dice_picture3.setImageResource(R.drawable.one);
	                    break;
	                case 2:
	                	dice_picture3.setImageResource(R.drawable.two);
	                    break;
	                case 3:
	                	dice_picture3.setImageResource(R.drawable.three);
	                    break;
	                case 4:
	                	dice_picture3.setImageResource(R.drawable.four);
	                    break;
	                case 5:
	                	dice_picture3.setImageResource(R.drawable.five);
	                    break;
	                case 6:
	                	dice_picture3.setImageResource(R.drawable.six);
	                    break;
				}
        }
		meterDados();
	    		
    	jugada++;
    	logger.info("Jugada número " + jugada);
        
        // The first roll of a round sets the bid to beat to 110, so any roll, minimum 111, can be
        // claimed.
        if (jugada == 1){
        	tiradaAnterior = 110;
        	logger.info("la tirada anterior pasa a ser " + tiradaAnterior);
        }
        
        tirada[0] = dado1;
    	tirada[1] = dado2;
    	tirada[2] = dado3;
    	
    	Arrays.sort(tirada); // Ordenar tirada
    	// Sorting ascending and joining from the last element gives the highest die first. For
    	// example, dice 3, 6, 1 sort to [1, 3, 6] and become 631. Every value is therefore a
    	// three-digit number whose digits run 1 to 6 in non-increasing order, from 111 to 666.
    	numeros = Integer.toString(tirada[2]) + Integer.toString(tirada[1]) + Integer.toString(tirada[0]); // Juntamos
    	tiradaActual = Integer.parseInt(numeros); // Y pasnado a variable int

    	logger.info("la tirada actual pasa a ser " + tiradaActual);
    	// Only the machine's own roll is announced in textView2.
    	if (!tuTurno){
	    	mostrarTirada();
    	}
    	// Prefills the claim box only when the real roll already beats the bid.
    	if (tiradaActual >= tiradaAnterior){
    		edittext.setText(Integer.toString(tirada[2]) + Integer.toString(tirada[1]) + Integer.toString(tirada[0]));	    		
    	}
	}
	
    private void mostrarTirada(){
    	// When the real roll beats the bid, the machine claims it truthfully; otherwise it bluffs
    	// with an invented value.
    	if (tiradaActual > tiradaAnterior){
	        textView2.setText(Integer.toString(tiradaActual)); // Mostrar en textView2 la tirada de la máquina
	        textView2.setVisibility(View.VISIBLE);
	        tiradaSupuesta = tiradaActual;
        	logger.info("la tirada supuesta pasa a ser " + tiradaActual);
    	}
    	else{
    	    // Rolls fresh dice until the invented claim beats tiradaAnterior. This terminates only
    	    // while tiradaAnterior is below 666. tiradaActual keeps the real roll, so
    	    // comprobarGanador judges the truth.
    	    do{
	        	rng = (int) ((Math.random() * 6) + 1); // rng toma es un valor aleatorio entre 1 y 6, variable dado1, 2 o 3
	            rng2 = (int) ((Math.random() * 6) + 1);
	            rng3 = (int) ((Math.random() * 6) + 1);
	            
	            // The invented dice stay out of dado1 to dado3, which keep the real faces in the cup.
	            tirada[0] = rng;
	        	tirada[1] = rng2;
	        	tirada[2] = rng3;
	        	
	        	Arrays.sort(tirada); // Ordenar tirada
	        	numerosInventados = Integer.toString(tirada[2]) + Integer.toString(tirada[1]) + Integer.toString(tirada[0]); // Juntamos
	        	tiradaSupuesta = Integer.parseInt(numerosInventados);
	        	
	        	logger.info("la tirada inventada (supuesta) pasa a ser " + numerosInventados);
    		}while(tiradaSupuesta <= tiradaAnterior);
			// An invented 666 over a bid of 661 or more is announced as 665 instead, which still beats
			// every bid the machine believes (664 at most).
			if (tiradaSupuesta == 666 && tiradaAnterior >= 661){
				tiradaSupuesta = 665;
				logger.info("la tirada excepcion del 665");
			}			    		
	        	
	        textView2.setText(Integer.toString(tiradaSupuesta)); // Mostrar en textView2 la tirada inventada por la máquina
	        textView2.setVisibility(View.VISIBLE);
    	}    	
    }		
	
	/*------------------------------------------------------------------------------------------------------FIN METODOS CREADOS POR MI (Variables auxiliares)------------------------*/	
	    
    private void comprobarGanador(){
    	
		textView2.setVisibility(View.INVISIBLE); // Ocultar la parte de credibilidad
		botonMentira.setVisibility(View.INVISIBLE);
		botonVerdad.setVisibility(View.INVISIBLE); // Ocultar el botón verdad
		
		// Compares the real roll of whoever rolled last with its claim. tuTurno true
		// means the player called the machine's claim a lie; false means the machine called the
		// player's. For example, with a claim of 543 and a real roll of 521, the claim was false, so
		// the challenger wins.
		if (tiradaActual < tiradaSupuesta){
			if (tuTurno){
				Toast SampleToast=Toast.makeText(this, "El jugador gana", Toast.LENGTH_SHORT); // Toast personalizado			
				SampleToast.setGravity(0,0, 0); // Posición del toast
				SampleToast.show(); // Mostramos Toast
				logger.info("El jugador gana porque la tirada actual es menor");
				vidaComputer--;
				restarVidasComputer();
				sonidoGanar();
			}
			else{
				vidaPlayer--;
				restarVidasPlayer();
				Toast SampleToast=Toast.makeText(this, "El jugador pierde", Toast.LENGTH_SHORT); // Toast personalizado			
				SampleToast.setGravity(0,0, 0); // Posición del toast
				SampleToast.show(); // Mostramos Toast
				logger.info("El jugador pierde porque la tirada actual es menor");
				sonidoPerder();
			}	    			
		}
		else if(tiradaActual >= tiradaSupuesta){
			if (tuTurno){
				vidaPlayer--;
				restarVidasPlayer();
				Toast.makeText(this, "Has perdido", Toast.LENGTH_LONG).show();
				logger.info("El jugador pierde porque la tirada actual es mayor o igual");
				sonidoPerder();
			}
			else{
				Toast.makeText(this, "Has ganado", Toast.LENGTH_LONG).show();
				logger.info("El jugador gana porque la tirada actual es mayor o igual");
				vidaComputer--;
				restarVidasComputer();
				sonidoGanar();
			}
		}
		
		// Starts a new round with the player to roll. crearDados raises tiradaAnterior from 1 to
		// 110 on the first roll.
		jugada = 0;
		logger.info("Jugada numero " + jugada);
		tuTurno = true;
		logger.info("Tuturno es :" + tuTurno);
		
		tiradaAnterior = 1;
		logger.info("Tirada anterior pasa a ser " + tiradaAnterior);
		tiradaActual = 111;
		logger.info("Tirada actual pasa a ser " + tiradaActual);
    } // END COMPROBAR GANADOR	  
    
    /**
     * Called after vidaPlayer is decremented. The remaining count picks which icon to grey out;
     * for example, 4 left greys vida5. At 5, nothing changes.
     */
    public void restarVidasPlayer(){
    	if (vidaPlayer == 5){
    		// Vidas completas: no se quita ninguna
    	}
    	else if (vidaPlayer == 4){
    		vida5.setBackgroundResource(R.drawable.novida);
		}
    	else if (vidaPlayer == 3){
    		vida4.setBackgroundResource(R.drawable.novida);
		}
       	else if (vidaPlayer == 2){
    		vida3.setBackgroundResource(R.drawable.novida);
		}
       	else if (vidaPlayer == 1){
    		vida2.setBackgroundResource(R.drawable.novida);
		}
       	else if (vidaPlayer == 0){
    		// At 0 lives the game is over. The interstitial shows only if it has finished loading.
    		vida1.setBackgroundResource(R.drawable.novida);
    		
	    	logger.info("Game Over");
	    	
			Toast SampleToast=Toast.makeText(this, "Has sido derrotado. \nGAME OVER", Toast.LENGTH_SHORT); // Toast personalizado			
			SampleToast.setGravity(0,0, 0); // Posición del toast
			SampleToast.show(); // Mostramos Toast
			
		    if (interstitial.isLoaded())// Mostramos la publicidad si ya está cargada
		    	interstitial.show();
		}    	
    }
    
    /**
     * This mirrors restarVidasPlayer for the machine. It also shows the interstitial when the
     * machine drops to 3 lives.
     */
    public void restarVidasComputer(){
    	if (vidaComputer == 5){
    		// Vidas completas: no se quita ninguna
    	}
    	else if (vidaComputer == 4){
    		vidapc5.setBackgroundResource(R.drawable.novidapc);
		}
    	else if (vidaComputer == 3){
    		vidapc4.setBackgroundResource(R.drawable.novidapc);
		    if (interstitial.isLoaded())// Mostramos la publicidad si ya está cargada
		    	interstitial.show();
		}
       	else if (vidaComputer == 2){
    		vidapc3.setBackgroundResource(R.drawable.novidapc);
		}
       	else if (vidaComputer == 1){
    		vidapc2.setBackgroundResource(R.drawable.novidapc);
		}
       	else if (vidaComputer == 0){
    		vidapc1.setBackgroundResource(R.drawable.novidapc);
    		
			Toast SampleToast=Toast.makeText(this, "Has derrotado a la máquina \n ¡ENHORABUENA!", Toast.LENGTH_SHORT); // Toast personalizado			
			SampleToast.setGravity(0,0, 0); // Posición del toast
			SampleToast.show(); // Mostramos Toast
			
		    if (interstitial.isLoaded())// Mostramos la publicidad si ya está cargada
		    	interstitial.show();
		}    	    	
    }
    
    public void sonidoGanar(){
    	if (sonido){
	    	// The winner image and the sound appear only while sound is on.
	    	samu.setVisibility(View.VISIBLE);	
            ganar.play(sound_id, 1, 1, 0, 0, 1);	// Play the sound		                           

    	}
    }
    
    public void sonidoPerder(){
    	if (sonido){
            thuglife.play(sound_id, 1, 1, 0, 0, 1);	// Play the sound	                           
    		// The loser image appears only while sound is on.
    		jj.setVisibility(View.VISIBLE);		
    	}
    }
}
